// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

/** YAML through SnakeYAML; a Location is stored as a map tagged "==: org.bukkit.Location". */
public class YamlConfiguration extends FileConfiguration {
    private static final String LOCATION = "org.bukkit.Location";

    @Override
    public String saveToString() {
        Object data = toYaml(this);
        if (((Map<?, ?>) data).isEmpty()) {
            return "";
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return new Yaml(options).dump(data);
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (data != null && !(data instanceof Map)) {
            throw new InvalidConfigurationException("The top level is not a map");
        }
        map.clear();
        if (data != null) {
            ((Map<?, ?>) data).forEach((key, value) -> set(String.valueOf(key), fromYaml(value)));
        }
    }

    private static Object toYaml(Object value) {
        if (value instanceof ConfigurationSection section) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String key : section.getKeys(false)) {
                out.put(key, toYaml(section.get(key)));
            }
            return out;
        }
        if (value instanceof Location loc) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("==", LOCATION);
            out.put("world", loc.getWorld() == null ? null : loc.getWorld().getName());
            out.put("x", loc.getX());
            out.put("y", loc.getY());
            out.put("z", loc.getZ());
            out.put("yaw", (double) loc.getYaw());
            out.put("pitch", (double) loc.getPitch());
            return out;
        }
        if (value instanceof List<?> list) {
            List<Object> out = new ArrayList<>();
            list.forEach(element -> out.add(toYaml(element)));
            return out;
        }
        return value;
    }

    private static Object fromYaml(Object value) {
        if (value instanceof Map<?, ?> values) {
            // Only a Location tag is read; any other tagged map stays a plain section, while
            // Bukkit deserializes registered classes.
            if (LOCATION.equals(values.get("=="))) {
                Object name = values.get("world");
                // A missing server or an unknown world name gives a null world, while Bukkit
                // throws IllegalArgumentException for an unknown world.
                World world = name == null || Bukkit.getServer() == null ? null : Bukkit.getServer().getWorld(name.toString());
                return new Location(world, number(values.get("x")), number(values.get("y")), number(values.get("z")),
                        (float) number(values.get("yaw")), (float) number(values.get("pitch")));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            values.forEach((key, val) -> out.put(String.valueOf(key), fromYaml(val)));
            return out;
        }
        if (value instanceof List<?> list) {
            List<Object> out = new ArrayList<>();
            list.forEach(element -> out.add(fromYaml(element)));
            return out;
        }
        return value;
    }

    private static double number(Object value) {
        return value instanceof Number number ? number.doubleValue() : 0;
    }
}
