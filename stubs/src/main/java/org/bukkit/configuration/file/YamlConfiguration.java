package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a YAML configuration, read with snakeyaml. A missing or unreadable file gives an
 * empty configuration.
 */
public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    private YamlConfiguration(final Map<String, Object> map) {
        super(map);
    }

    public static YamlConfiguration loadConfiguration(final File file) {
        if (!file.exists()) {
            return new YamlConfiguration();
        }
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (final IOException | RuntimeException e) {
            Logger.getLogger(YamlConfiguration.class.getName()).severe("Cannot load " + file + ": " + e);
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(final Reader reader) {
        // Bad YAML throws here and a non-map top level is silently empty; Bukkit logs both and
        // returns an empty configuration.
        final Object data = new Yaml().load(reader);
        return data instanceof Map<?, ?> map ? new YamlConfiguration(withStringKeys(map)) : new YamlConfiguration();
    }
}
