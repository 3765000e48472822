package org.bukkit.command;

/**
 * Stand-in for a command declared in a plugin.yml, with the executor the plugin sets.
 */
public class PluginCommand extends Command {

    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(final String name, final String usage) {
        super(name);
        this.usage = usage;
    }

    public String getUsage() {
        return this.usage;
    }

    public CommandExecutor getExecutor() {
        // Null until set in this stub; Bukkit's PluginCommand gives the owning plug-in when no
        // executor is set.
        return this.executor;
    }

    public void setExecutor(final CommandExecutor executor) {
        this.executor = executor;
    }
}
