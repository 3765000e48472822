package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the event of a player's quit.
 */
public class PlayerQuitEvent extends PlayerEvent {

    public PlayerQuitEvent(final Player player) {
        super(player);
    }
}
