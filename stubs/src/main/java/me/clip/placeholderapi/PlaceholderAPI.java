package me.clip.placeholderapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

/**
 * Stand-in for PlaceholderAPI: fills each %IDENTIFIER_PARAMS% that a hook answers.
 */
public final class PlaceholderAPI {

    static final Map<String, PlaceholderHook> HOOKS = new ConcurrentHashMap<>();
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(final Player player, final String text) {
        return PLACEHOLDER.matcher(text).replaceAll(match -> {
            final PlaceholderHook hook = HOOKS.get(match.group(1).toLowerCase());
            final String value = hook == null ? null : hook.onPlaceholderRequest(player, match.group(2));
            return Matcher.quoteReplacement(value == null ? match.group() : value);
        });
    }
}
