package me.clip.placeholderapi;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for a PlaceholderAPI hook: once hooked, it answers the placeholders
 * %IDENTIFIER_PARAMS% of its identifier.
 */
public abstract class PlaceholderHook {

    private final String identifier;

    public PlaceholderHook(final Plugin plugin, final String identifier) {
        this.identifier = identifier;
    }

    /**
     * Registers the hook, where a plug-in named PlaceholderAPI is present; a later hook of the
     * same identifier takes its place.
     */
    public boolean hook() {
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") == null) {
            return false;
        }
        PlaceholderAPI.HOOKS.put(this.identifier.toLowerCase(), this);
        return true;
    }

    /**
     * The value for the params of one placeholder, or null to leave it as written.
     */
    public abstract String onPlaceholderRequest(Player player, String params);
}
