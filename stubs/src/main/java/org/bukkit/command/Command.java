package org.bukkit.command;

/**
 * Stand-in for a command known to the server by name.
 */
public class Command {

    private final String name;

    public Command(final String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
