package org.bukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;

/**
 * Stand-in for a world: only the players in it. The stand-in server has one.
 */
public class World {

    private final List<Player> players = new CopyOnWriteArrayList<>();

    public List<Player> getPlayers() {
        return this.players;
    }
}
