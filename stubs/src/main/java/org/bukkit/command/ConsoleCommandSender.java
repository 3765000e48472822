package org.bukkit.command;

import org.bukkit.Bukkit;

/**
 * Stand-in for the server console as a command sender; what it is sent is printed.
 */
public class ConsoleCommandSender implements CommandSender {

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public void sendMessage(final String message) {
        Bukkit.getServer().print("[to CONSOLE] " + message);
    }
}
