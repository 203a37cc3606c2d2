// Stand-in for the Bukkit 1.12 API (see README): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

/** Values under dotted paths; a section is a map with string keys, in file order. */
public abstract class FileConfiguration implements ConfigurationSection {

    Map<String, Object> root = new LinkedHashMap<String, Object>();

    public abstract void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException;

    public abstract void save(File file) throws IOException;

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    private List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : new ArrayList<Object>();
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<String>();
        for (Object value : getList(path)) {
            list.add(String.valueOf(value));
        }
        return list;
    }

    /**
     * Only Number entries are kept, so an entry written as a string such as "5" is dropped, while
     * Bukkit's getIntegerList parses it.
     */
    public List<Integer> getIntegerList(String path) {
        List<Integer> list = new ArrayList<Integer>();
        for (Object value : getList(path)) {
            if (value instanceof Number) {
                list.add(((Number) value).intValue());
            }
        }
        return list;
    }

    public boolean isSet(String path) {
        return get(path) != null;
    }

    /** Makes the sections on the way; null removes the path. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                if (value == null) {
                    return;
                }
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? deep -> new LinkedHashSet<String>(((Map<String, ?>) value).keySet()) : null;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<String>(root.keySet());
    }
}
