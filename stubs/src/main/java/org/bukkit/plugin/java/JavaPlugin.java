package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for a plug-in's main class. The server sets what it loads before building it, so the
 * data folder plugins/NAME is known to the subclass's field initializers.
 */
public abstract class JavaPlugin implements Plugin {

    private final Server server = Bukkit.getServer();
    private final PluginDescriptionFile description = this.server.loading;
    private final File dataFolder = new File(this.server.getFolder(), "plugins" + File.separator + getName());

    @Override
    public String getName() {
        return this.description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return this.description;
    }

    public File getDataFolder() {
        return this.dataFolder;
    }

    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    public Server getServer() {
        return this.server;
    }

    public PluginCommand getCommand(final String name) {
        return this.server.getPluginCommand(name);
    }

    /**
     * A file packed with the plug-in, or null.
     */
    public InputStream getResource(final String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }
}
