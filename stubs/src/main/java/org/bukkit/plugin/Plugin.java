package org.bukkit.plugin;

/**
 * Stand-in for a plug-in. A plug-in the stand-in server only names, such as Votifier, is no more
 * than its name.
 */
public interface Plugin {

    String getName();

    default void onEnable() {
    }

    default void onDisable() {
    }
}
