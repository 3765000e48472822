package org.bukkit;

import java.util.UUID;

/**
 * Stand-in for a player the server knows by name, online or not.
 */
public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();
}
