package org.bukkit.event;

/**
 * Stand-in for something that happens on the server and is passed to listeners.
 */
public abstract class Event {
}
