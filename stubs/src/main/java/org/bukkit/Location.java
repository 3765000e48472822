package org.bukkit;

/**
 * Stand-in for a place in a world; the stand-in has no coordinates to give.
 */
public class Location {
}
