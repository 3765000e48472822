package org.bukkit;

/**
 * Stand-in for the server's sounds: a few of them, by the names reward files use.
 */
public enum Sound {
    ENTITY_PLAYER_LEVELUP,
    ENTITY_EXPERIENCE_ORB_PICKUP,
    BLOCK_NOTE_BLOCK_PLING
}
