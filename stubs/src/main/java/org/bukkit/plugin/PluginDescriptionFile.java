package org.bukkit.plugin;

import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Stand-in for a plug-in's plugin.yml: its name, main class and commands.
 */
public class PluginDescriptionFile {

    private final ConfigurationSection yaml;

    /**
     * No check here; Bukkit rejects a plugin.yml lacking name, main or version.
     */
    public PluginDescriptionFile(final ConfigurationSection yaml) {
        this.yaml = yaml;
    }

    public String getName() {
        return this.yaml.getString("name");
    }

    public String getMain() {
        return this.yaml.getString("main");
    }

    public Set<String> getCommands() {
        final ConfigurationSection commands = this.yaml.getConfigurationSection("commands");
        return commands == null ? Set.of() : commands.getKeys(false);
    }

    public String getUsage(final String command) {
        return this.yaml.getString("commands." + command + ".usage");
    }
}
