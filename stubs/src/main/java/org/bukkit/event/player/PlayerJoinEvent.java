package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the event of a player's join.
 */
public class PlayerJoinEvent extends PlayerEvent {

    public PlayerJoinEvent(final Player player) {
        super(player);
    }
}
