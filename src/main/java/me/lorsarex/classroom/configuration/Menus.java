/*
 * The constructor loads menu.yml, creating an empty file if none exists, and disables the plugin
 * if the file cannot be parsed. For every menu setting it calls a get-or-default helper that first
 * writes the default into CONFIG when the key is missing. It then copies the value into a public
 * static field and finally saves, so the file on disk ends up holding every key. The static fields
 * and CONFIG stay null until an instance has been constructed, and constructing another instance
 * reloads all of them.
 */
package me.lorsarex.classroom.configuration;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.utils.Utils;

import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Menus
{
    private static final Classroom plugin = Classroom.plugin();

    /**
     * Shared static state, reassigned by every constructor call.
     */
    public static File FILE;
    public static FileConfiguration CONFIG;

    public static String OVERVIEW_TITLE;
    public static String ROOM_TITLE;
    public static String TEACHER_TITLE;
    public static String CHOOSE_PLAYER_TITLE;
    public static String CHOOSE_ITEM_TITLE;
    public static String PLAYER_TITLE;
    /**
     * The _TYPE fields hold Material constant names as strings, such as "LIME_WOOL", not Material
     * values.
     */
    public static String PLAYER_ITEM_AVAILABLE_TYPE;
    public static List<String> PLAYER_ITEM_AVAILABLE_LORE;
    public static String PLAYER_ITEM_WALK_TYPE;
    public static List<String> PLAYER_ITEM_WALK_LORE;
    public static String PLAYER_ITEM_BUSY_TYPE;
    public static List<String> PLAYER_ITEM_BUSY_LORE;
    public static String PLAYER_ITEM_LEAVE_TYPE;
    public static String PLAYER_ITEM_LEAVE_NAME;
    public static List<String> PLAYER_ITEM_LEAVE_LORE;
    public static String ITEM_BORDER_TYPE;
    public static String ITEM_BORDER_NAME;
    public static String ITEM_UNAVAILABLE_TYPE;
    public static String ITEM_UNAVAILABLE_NAME;

    /**
     * All the work happens in the constructor; the instance itself only offers save.
     */
    public Menus()
    {
        FILE = new File(plugin.getDataFolder(), "menu.yml");

        if (!FILE.exists())
        {
            Utils.print("&aClassrooms &8> &fNo menu config found. Generating default one.");

            FILE.getParentFile().mkdirs();

            try
            {
                FILE.createNewFile();
            } catch (final IOException err)
            {
                Utils.print("&aClassrooms &8> &fError while creating the menu file.");
                err.printStackTrace();
            }
        }

        // A fresh configuration on each construction, so edited values replace the earlier ones.
        CONFIG = new YamlConfiguration();

        try
        {
            CONFIG.load(FILE);
        } catch (final IOException | InvalidConfigurationException err)
        {
            Utils.print("&aClassrooms &8> &fAn error occurred while loading the menu file.");
            err.printStackTrace();
            Utils.print("&aClassrooms &8> &fDisabling the plugin.");
            // The file that failed to load is left as it is, not overwritten with defaults.
            plugin.getServer().getPluginManager().disablePlugin(plugin);
            return;
        }

        // Each helper call can write a missing default into CONFIG; these additions only reach the
        // file through the save at the end.
        OVERVIEW_TITLE = getStringOrDefault("inventories.overview.title", "&a&lOverview Panel");
        ROOM_TITLE = getStringOrDefault("inventories.room.title", "&a&lRoom Editing Panel");
        TEACHER_TITLE = getStringOrDefault("inventories.teacher.title", "&a&lTeacher Panel");
        CHOOSE_PLAYER_TITLE = getStringOrDefault("inventories.choose-player.title", "&a&lChoose player");
        CHOOSE_ITEM_TITLE = getStringOrDefault("inventories.choose-item.title", "&a&lChoose essay");
        PLAYER_TITLE = getStringOrDefault("inventories.player.title", "&a&lLessons available");
        // The default is the enum constant's name, the same text a server owner would type in the
        // YAML file.
        PLAYER_ITEM_AVAILABLE_TYPE = getStringOrDefault("inventories.player.item.available.type", Material.LIME_WOOL.toString());
        // getOrDefault returns Object, so the loaded YAML list is cast to List<String> without
        // checking its elements.
        PLAYER_ITEM_AVAILABLE_LORE = (List<String>) getOrDefault("inventories.player.item.available.lore",
                Arrays.asList(" ", "&7Click on this item to", "&7join this class and follow", "&7this lesson!", " ",
                        "&8- &7Teacher: &6[teacher]", " "));
        PLAYER_ITEM_WALK_TYPE = getStringOrDefault("inventories.player.item.walking.type", Material.LEATHER_BOOTS.toString());
        PLAYER_ITEM_WALK_LORE = (List<String>) getOrDefault("inventories.player.item.walking.lore",
                Arrays.asList(" ", "&7To join this class, walk to", "&7the entrance of the room.", "&7You'll need to find this classroom",
                        "&7by yourself", " ", "&8- &7Teacher: &6[teacher]", " "));
        PLAYER_ITEM_BUSY_TYPE = getStringOrDefault("inventories.player.item.busy.type", Material.RED_WOOL.toString());
        PLAYER_ITEM_BUSY_LORE = (List<String>) getOrDefault("inventories.player.item.busy.lore",
                Arrays.asList(" ", "&7You are currently already", "&7following a lesson.", "&7Leave that lesson first!", " "));
        PLAYER_ITEM_LEAVE_TYPE = getStringOrDefault("inventories.player.item.leave.type", Material.RED_BED.toString());
        PLAYER_ITEM_LEAVE_NAME = getStringOrDefault("inventories.player.item.leave.name", "&c&lLeave");
        PLAYER_ITEM_LEAVE_LORE = (List<String>) getOrDefault("inventories.player.item.leave.lore",
                Arrays.asList(" ", "&7Click on this item to", "&7leave this class and go to the main hub.", "&7If the class already started, you",
                        "&7can't join it again!", " "));
        ITEM_BORDER_TYPE = getStringOrDefault("inventories.item.border.type", Material.GRAY_STAINED_GLASS_PANE.toString());
        ITEM_BORDER_NAME = getStringOrDefault("inventories.item.border.name", "&8\\(\u00b0O\u00b0)/");
        ITEM_UNAVAILABLE_TYPE = getStringOrDefault("inventories.item.unavailable.type", Material.RED_STAINED_GLASS_PANE.toString());
        ITEM_UNAVAILABLE_NAME = getStringOrDefault("inventories.item.unavailable.name", "&c\\(\u00b0O\u00b0)/");


        // Persists the defaults that were filled in above; if saving fails, the fields still hold
        // the values loaded in memory.
        save();
    }

    /**
     * Because a missing key is set just before the read, get returns either the stored value or
     * the default that was just written.
     */
    private static Object getOrDefault(final String path, final Object value)
    {
        if (!CONFIG.isSet(path))
        {
            CONFIG.set(path, value);
        }
        return CONFIG.get(path, value);
    }

    /**
     * String form of getOrDefault, used for titles, names and material types.
     */
    private static String getStringOrDefault(final String path, final String value)
    {
        if (!CONFIG.isSet(path))
        {
            CONFIG.set(path, value);
        }
        return CONFIG.getString(path, value);
    }

    /**
     * Public, so changes made to CONFIG after construction can also be written to menu.yml.
     */
    public void save()
    {
        try
        {
            CONFIG.save(FILE);
        } catch (final IOException err)
        {
            Utils.print("&aClassrooms &8> &fAn error occured while saving the config file.");
            err.printStackTrace();
        }
    }
}
