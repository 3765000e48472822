package org.bukkit.event;

/**
 * Stand-in for the order handlers run in; the stand-in server has one plug-in and one order.
 */
public enum EventPriority {
    NORMAL
}
