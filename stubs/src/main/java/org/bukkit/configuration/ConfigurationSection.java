package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for a section of a YAML configuration: nested maps with string keys, read and written
 * by dotted paths. Absent values read as null, 0, false or a new empty list.
 */
public class ConfigurationSection {

    protected final Map<String, Object> map;

    public ConfigurationSection(final Map<String, Object> map) {
        this.map = map;
    }

    /**
     * Only the keys of this section itself; the stand-in does not walk deeper.
     */
    public Set<String> getKeys(final boolean deep) {
        return new LinkedHashSet<>(this.map.keySet());
    }

    public Object get(final String path) {
        Object value = this.map;
        for (final String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public String getString(final String path) {
        final Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(final String path) {
        return getInt(path, 0);
    }

    public int getInt(final String path, final int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public double getDouble(final String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public boolean getBoolean(final String path) {
        return get(path) instanceof Boolean value && value;
    }

    public List<String> getStringList(final String path) {
        final List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            // Every item, nulls and maps too, becomes a string here; Bukkit keeps only strings,
            // numbers, booleans and characters.
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(final String path) {
        final Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    @SuppressWarnings("unchecked")
    public void set(final String path, final Object value) {
        final String[] keys = path.split("\\.");
        Map<String, Object> section = this.map;
        for (int i = 0; i < keys.length - 1; i++) {
            // A value at a middle key that is not a map throws here; Bukkit puts a new section in
            // its place.
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public ConfigurationSection createSection(final String path, final Map<?, ?> values) {
        final Map<String, Object> section = withStringKeys(values);
        set(path, section);
        return new ConfigurationSection(section);
    }

    /**
     * Copies a map, and the maps in it, with every key made a string, as YAML keys such as
     * milestone numbers are read back.
     */
    protected static Map<String, Object> withStringKeys(final Map<?, ?> values) {
        final Map<String, Object> copy = new LinkedHashMap<>();
        values.forEach((key, value) ->
            copy.put(String.valueOf(key), value instanceof Map<?, ?> inner ? withStringKeys(inner) : value));
        return copy;
    }
}
