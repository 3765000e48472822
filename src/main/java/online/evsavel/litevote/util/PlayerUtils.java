package online.evsavel.litevote.util;

import org.bukkit.Bukkit;

public final class PlayerUtils {

    private PlayerUtils() {
    }

    /**
     * The UUID string the server has for that username, whether the player is online or not.
     */
    @SuppressWarnings("deprecation")
    public static String getUUID(final String username) {
        // Bukkit deprecates lookup by name, hence the suppression.
        return Bukkit.getOfflinePlayer(username).getUniqueId().toString();
    }
}
