// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A tree of values addressed by dotted paths ("a.b.c"); keys keep their insertion order. */
public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof ConfigurationSection section) {
                for (String key : section.getKeys(true)) {
                    keys.add(entry.getKey() + "." + key);
                }
            }
        }
        return keys;
    }

    public boolean isSet(String path) {
        return get(path) != null;
    }

    public Object get(String path) {
        return get(path, null);
    }

    /**
     * An empty path looks up the key "" and gives def, while Bukkit returns the section itself.
     */
    public Object get(String path, Object def) {
        String[] keys = path.split("\\.", -1);
        ConfigurationSection section = this;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.map.get(keys[i]) instanceof ConfigurationSection next)) {
                return def;
            }
            section = next;
        }
        Object value = section.map.get(keys[keys.length - 1]);
        return value == null ? def : value;
    }

    /** Creates the sections on the way; a Map value becomes a section; null removes the value. */
    public void set(String path, Object value) {
        // An empty path stores the value under the key "", while Bukkit throws
        // IllegalArgumentException.
        String[] keys = path.split("\\.", -1);
        ConfigurationSection section = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = section.map.get(keys[i]);
            if (!(next instanceof ConfigurationSection)) {
                if (value == null) {
                    return;
                }
                next = new ConfigurationSection();
                section.map.put(keys[i], next);
            }
            section = (ConfigurationSection) next;
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            section.map.remove(last);
        } else if (value instanceof Map<?, ?> values) {
            ConfigurationSection child = new ConfigurationSection();
            values.forEach((key, val) -> child.set(String.valueOf(key), val));
            section.map.put(last, child);
        } else {
            section.map.put(last, value);
        }
    }

    public String getString(String path) {
        return getString(path, null);
    }

    /** Strings, numbers and booleans as text; anything else gives def. */
    public String getString(String path, String def) {
        Object value = get(path);
        // Bukkit gives the toString of any other non-null value, such as a list or a section.
        return value instanceof String || value instanceof Number || value instanceof Boolean ? value.toString() : def;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    public List<?> getList(String path) {
        return getList(path, null);
    }

    public List<?> getList(String path, List<?> def) {
        return get(path) instanceof List<?> list ? list : def;
    }

    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<>();
        for (Object value : getList(path, List.of())) {
            if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                strings.add(value.toString());
            }
        }
        return strings;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }
}
