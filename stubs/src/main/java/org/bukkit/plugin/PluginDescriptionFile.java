// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** The contents of plugin.yml: name, main, version, author(s), softdepend and commands. */
public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final List<String> authors = new ArrayList<>();
    private final List<String> softDepend = new ArrayList<>();
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
    }

    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        // This stub throws IllegalArgumentException, whereas Bukkit throws its checked
        // InvalidDescriptionException and also rejects names with characters other than letters,
        // digits, spaces, underscores, dots and hyphens.
        if (!(loaded instanceof Map<?, ?> yaml) || yaml.get("name") == null || yaml.get("main") == null) {
            throw new IllegalArgumentException("plugin.yml needs a name and a main class");
        }
        name = yaml.get("name").toString();
        main = yaml.get("main").toString();
        // A missing version becomes the text "null" here, while Bukkit rejects a plugin.yml
        // without one.
        version = String.valueOf(yaml.get("version"));
        if (yaml.get("author") != null) {
            authors.add(yaml.get("author").toString());
        }
        authors.addAll(strings(yaml.get("authors")));
        softDepend.addAll(strings(yaml.get("softdepend")));
        if (yaml.get("commands") instanceof Map<?, ?> declared) {
            declared.forEach((command, settings) -> {
                Map<String, Object> values = new LinkedHashMap<>();
                if (settings instanceof Map<?, ?> map) {
                    map.forEach((key, value) -> values.put(String.valueOf(key), value));
                }
                commands.put(String.valueOf(command), values);
            });
        }
    }

    /** A list of values, or a single value, as strings. */
    public static List<String> strings(Object value) {
        List<String> out = new ArrayList<>();
        if (value instanceof List<?> list) {
            list.forEach(element -> out.add(String.valueOf(element)));
        } else if (value != null) {
            out.add(value.toString());
        }
        return out;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getAuthors() {
        return Collections.unmodifiableList(authors);
    }

    public List<String> getSoftDepend() {
        return Collections.unmodifiableList(softDepend);
    }

    /** Command name to its settings (aliases, usage, description...). */
    public Map<String, Map<String, Object>> getCommands() {
        return Collections.unmodifiableMap(commands);
    }
}
