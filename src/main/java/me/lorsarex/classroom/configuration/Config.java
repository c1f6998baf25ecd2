/*
 * Loads config.yml into public static fields when constructed, and creates an empty file if none
 * exists. Any key missing from the file is written with its default and read back, then the whole
 * configuration is saved, so after one run the file lists every setting. Other code reads these
 * statics directly, so a Config must be built before them; until then they hold Java defaults such
 * as null or false. If loading fails, the plugin is disabled and no field is assigned.
 */
package me.lorsarex.classroom.configuration;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.utils.Utils;

import org.bukkit.Location;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

    private static final Classroom plugin = Classroom.plugin();

    /**
     * The file and parsed YAML are kept so that save and getLocation can reach them after
     * construction.
     */
    public static File FILE;
    public static FileConfiguration CONFIG;

    public static boolean FORMAT_ENABLED;

    public static String FORMAT_TEACHER;
    public static String FORMAT_ASSISTANT;
    public static String FORMAT_PLAYERS;

    public static boolean SETTINGS_BLOCKCOMMANDS;
    public static List<String> SETTINGS_ALLOWEDCOMMANDS;
    public static List<String> SETTINGS_BLOCKEDSPELLS;
    public static int SETTINGS_MAXGRADES;
    public static boolean SETTINGS_HANDINMUSTBEBOOK;
    public static boolean SETTINGS_CHAIRSENABLED;
    public static boolean SETTINGS_MULTIPLERAISINGHAND;
    public static int SETTINGS_WALKRADIUS;
    public static int CONDITIONS_TEACHING_MINTIME; // Seconds

    public static String PERMISSION_ADMIN;
    public static String PERMISSION_TEACHER;
    public static String PERMISSION_PLAYER;

    public Config() {
        FILE = new File(plugin.getDataFolder(), "config.yml");
        if (!FILE.exists()) {
            Utils.print("&aClassrooms &8> &fNo config found. Generating default one.");
            // Creates the data folder first so that createNewFile can succeed. The new empty file
            // parses as an empty configuration, so every key then takes its default.
            FILE.getParentFile().mkdirs();
            try {
                FILE.createNewFile();
            } catch (IOException err) {
                Utils.print("&aClassrooms &8> &fError while creating the config file.");
                err.printStackTrace();
            }
        }

        CONFIG = new YamlConfiguration();

        try {
            CONFIG.load(FILE);
        } catch (IOException | InvalidConfigurationException err) {
            Utils.print("&aClassrooms &8> &fAn error occured while loading the config file.");
            err.printStackTrace();
            Utils.print("&aClassrooms &8> &fDisabling the plugin.");
            plugin.getServer().getPluginManager().disablePlugin(plugin);
            // The file that failed to load is left as it is, not overwritten with defaults.
            return;
        }

        // Load everything
        FORMAT_ENABLED = getBooleanOrDefault("format.enabled", true);

        FORMAT_TEACHER = getStringOrDefault("format.teacher", "&7(&a&lTeacher&7) &f[name] &8> &f[message]");
        FORMAT_ASSISTANT = getStringOrDefault("format.assistant", "&7(&a&lAssistant&7) &f[name] &8> &f[message]");
        FORMAT_PLAYERS = getStringOrDefault("format.player", "&f[name] &8> &7[message]");

        SETTINGS_BLOCKCOMMANDS = getBooleanOrDefault("settings.block-commands", false);
        // The cast is unchecked: whatever object sits at the key is returned, and list elements
        // are not checked to be strings.
        SETTINGS_ALLOWEDCOMMANDS = (List<String>) getOrDefault("settings.allowed-commands", Arrays.asList("/rh", "/raisehand", "/lessons", "/rooms", "/class", "/handin", "/hi", "/msg", "/r", "/yourothercommand"));
        SETTINGS_BLOCKEDSPELLS = (List<String>) getOrDefault("settings.blocked-spells", Arrays.asList("deathly_spell", "that_may_not", "be_casted_in", "class"));
        SETTINGS_MAXGRADES = getIntOrDefault("settings.max-grades", 10);
        SETTINGS_HANDINMUSTBEBOOK = getBooleanOrDefault("settings.hand-in-must-be-a-book", true);
        SETTINGS_CHAIRSENABLED = getBooleanOrDefault("settings.sitting-on-chairs-enabled", true);
        SETTINGS_MULTIPLERAISINGHAND = getBooleanOrDefault("settings.multiple-times-raising-hands-allowed", false);
        SETTINGS_WALKRADIUS = getIntOrDefault("settings.walking-to-room-radius", 3);

        // Five minutes, stored as 300.
        CONDITIONS_TEACHING_MINTIME = getIntOrDefault("conditions.teaching.min-lesson-time-seconds", 5*60);

        PERMISSION_ADMIN = getStringOrDefault("permissions.admin", "classroom.admin");
        PERMISSION_TEACHER = getStringOrDefault("permissions.teacher", "classroom.teacher");
        PERMISSION_PLAYER = getStringOrDefault("permissions.player", "classroom.player");

        // Writes back the defaults added above along with the values already present.
        save();

    }

    /**
     * Writing the default into CONFIG when the key is absent is what makes save persist it. A key
     * that is present keeps its stored value, whatever its type.
     */
    private static Object getOrDefault(String path, Object def) {
        if (!CONFIG.isSet(path)) {
            CONFIG.set(path, def);
        }
        return CONFIG.get(path, def);
    }

    /**
     * Bukkit's getBoolean returns def when the stored value is not a boolean, but the file keeps
     * that stored value.
     */
    private static boolean getBooleanOrDefault(String path, boolean def) {
        if (!CONFIG.isSet(path)) {
            CONFIG.set(path, def);
        }
        return CONFIG.getBoolean(path, def);
    }

    /**
     * A stored number is converted to int; a non-numeric value yields def.
     */
    private static int getIntOrDefault(String path, int def) {
        if (!CONFIG.isSet(path)) {
            CONFIG.set(path, def);
        }
        return CONFIG.getInt(path, def);
    }

    /**
     * getString turns any non-null stored value into its string form.
     */
    private static String getStringOrDefault(String path, String def) {
        if (!CONFIG.isSet(path)) {
            CONFIG.set(path, def);
        }
        return CONFIG.getString(path, def);
    }

    /**
     * Returns null when the path is unset, and throws ClassCastException if the stored value is
     * not a Location.
     */
    public static Location getLocation(String path) {
        return (Location) CONFIG.get(path);
    }

    /**
     * A failed write is only logged; the in-memory values stay in use.
     */
    public void save() {
        try {
            CONFIG.save(FILE);
        } catch (IOException err) {
            Utils.print("&aClassrooms &8> &fAn error occurred while saving the config file.");
            err.printStackTrace();
        }
    }

}
