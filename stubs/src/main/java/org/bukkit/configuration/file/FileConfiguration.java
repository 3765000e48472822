package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a configuration kept in a file. An empty one saves as an empty file.
 */
public abstract class FileConfiguration extends ConfigurationSection {

    protected FileConfiguration(final Map<String, Object> map) {
        super(map);
    }

    public void save(final File file) throws IOException {
        final DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // A missing folder makes this throw; Bukkit creates the parent folders before writing.
        Files.writeString(file.toPath(), this.map.isEmpty() ? "" : new Yaml(options).dump(this.map));
    }
}
