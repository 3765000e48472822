package online.evsavel.litevote.util;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Fills a player's placeholders into text and sends it with its colours.
 */
public final class PlaceholderFilter {

    private PlaceholderFilter() {
    }

    /**
     * Puts the player's name for %player%, then, where PlaceholderAPI is present, its
     * placeholders.
     */
    public static String filter(final Player player, final String text) {
        // %player% is filled first, so it works even without PlaceholderAPI; other placeholders
        // then stay as written.
        final String named = text.replace("%player%", player.getName());
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") == null) {
            return named;
        }
        return PlaceholderAPI.setPlaceholders(player, named);
    }

    /**
     * Turns the colour codes written with &amp; into the server's own.
     */
    public static String color(final String text) {
        // "&aType" becomes "§aType". An & before any other character, such as "&z", is kept.
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }

    public static void sendMessage(final Player player, final String text) {
        // Colours are applied after filling, so colour codes coming from placeholder values are
        // turned too.
        player.sendMessage(color(filter(player, text)));
    }
}
