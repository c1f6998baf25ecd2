/*
 * Keeps per-player score and attendance in memory, keyed by UUID, and moves it to and from
 * data.yml in the plugin's data folder. The constructor opens or creates the file, and deserialize
 * then fills the map from it. Callers read and change entries through get, add, put and remove,
 * and serialize rewrites the whole file from the map.
 */
package me.lorsarex.classroom.managers;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.utils.Utils;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class DataManager {
    private static final Classroom plugin = Classroom.plugin();
    private File file;
    private FileConfiguration config;
    private final Map<UUID, PlayerData> data = new HashMap<>();

    public DataManager() {
        createDataConfig();
    }

    public FileConfiguration getDataConfig() {
        return this.config;
    }

    public void createDataConfig() {
        this.file = new File(plugin.getDataFolder(), "data.yml");

        // A missing file and its folders are created empty so the load below has something to
        // read; a failure here is only printed.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException err) {
                Utils.print("&aClassrooms &8> &fAn error occurred while creating the data file.");
                err.printStackTrace();
            }
        }

        // If loading fails, the error is printed and config stays a new YamlConfiguration, so
        // later reads find no data.
        config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException err) {
            Utils.print("&aClassrooms &8> &fAn error occurred while loading the data.");
            err.printStackTrace();
        }
    }

    /**
     * Delete the data file and load a fresh, empty one in its place.
     */
    public void replaceDataConfig() {
        // If the delete does not succeed, the file still exists, creation is skipped and its old
        // contents are loaded again.
        file.delete();
        file = new File(plugin.getDataFolder(), "data.yml");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException err) {
                Utils.print("&aClassrooms &8> &fAn error occurred while creating the data file (to replace).");
                err.printStackTrace();
            }
        }

        config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException err) {
            Utils.print("&aClassrooms &8> &fAn error occured while replacing the rooms.");
            err.printStackTrace();
        }
    }

    public void deserialize() {
        ConfigurationSection configSection = config.getConfigurationSection("data");
        if(configSection == null)
            return;

        // Each top-level key under data must be a UUID string, or UUID.fromString throws; a
        // missing total-score or classes-attended reads as 0. Loaded entries replace any with the
        // same UUID, and other entries in the map stay.
        for (String key : configSection.getKeys(false)) {
            UUID id = UUID.fromString(key);
            PlayerData playerData = new PlayerData(id);

            playerData.setScore(config.getInt("data." + id + ".total-score"));
            playerData.setClassesAttended(config.getInt("data." + id + ".classes-attended"));

            data.put(id, playerData);
        }
    }

    public void serialize() {
        // The file is wiped first, and with an empty map the method returns before saving, leaving
        // data.yml empty. Each entry is written as data.<uuid>.total-score and
        // data.<uuid>.classes-attended, the paths deserialize reads.
        replaceDataConfig();
        if(data.isEmpty())
            return;

        for(UUID id : data.keySet()) {
            PlayerData playerData = data.get(id);
            if(playerData == null)
                continue;
            config.set("data." + id + ".total-score", playerData.getTotalScore());
            config.set("data." + id + ".classes-attended", playerData.getClassesAttended());
        }

        try {
            config.save(file);
        } catch (IOException err) {
            Utils.print("&aClassrooms &8> &fAn error occured while saving the rooms. (Error code 002)");
            err.printStackTrace();
        }
    }

    /**
     * Retrieve player data of a player
     */
    public PlayerData get(final Player player) {
        // A player with no record first gets a zeroed one through add, so the returned value is
        // never null.
        if(data.get(player.getUniqueId()) == null)
            add(player);

        return data.get(player.getUniqueId());
    }

    /**
     * Add player data of a player
     */
    public void add(final Player player) {
        // putIfAbsent keeps an existing record, while put below replaces it.
        data.putIfAbsent(player.getUniqueId(), new PlayerData(player.getUniqueId()));
    }

    /**
     * Remove player data of a player
     */
    public void remove(final Player player) {
        data.remove(player.getUniqueId());
    }

    /**
     * Put player data of a player
     */
    public void put(final Player player, final PlayerData playerData) {
        data.put(player.getUniqueId(), playerData);
    }

    public Map<UUID, PlayerData> getDataMap() {
        // A read-only view: callers cannot change it, but it shows later changes to the map.
        return Collections.unmodifiableMap(data);
    }

}
