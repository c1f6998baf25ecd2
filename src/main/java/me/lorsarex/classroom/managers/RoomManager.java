/*
 * Holds the set of rooms and stores each room's spawn, state and teleportation flag in rooms.yml
 * in the plugin's data folder. The constructor opens or creates the file, and deserialize adds the
 * saved rooms to the set. Callers add, remove and read rooms, and serialize rewrites the whole
 * file from the set.
 */
package me.lorsarex.classroom.managers;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;
import me.lorsarex.classroom.utils.Utils;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class RoomManager {
    private static final Classroom plugin = Classroom.plugin();
    private File file;
    private FileConfiguration config;
    /**
     * A HashSet, so a room equal to one already held is not added twice.
     */
    private final Set<Room> rooms = new HashSet<>();

    public RoomManager() {
        createRoomConfig();
    }

    public void createRoomConfig() {
        file = new File(plugin.getDataFolder(), "rooms.yml");

        // As with data.yml, a missing file is created empty, and a failed load is printed and
        // leaves an empty configuration.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException err) {
                Utils.print("&aClassrooms &8> &fAn error occurred while creating the room file.");
                err.printStackTrace();
            }
        }

        config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException err) {
            Utils.print("&aClassrooms &8> &fAn error occurred while loading the rooms.");
            err.printStackTrace();
        }
    }

    /**
     * Delete the room file and load a fresh, empty one in its place.
     */
    public void replaceRoomConfig() {
        // A failed delete leaves the old file in place, and it is loaded again below.
        file.delete();
        file = new File(plugin.getDataFolder(), "rooms.yml");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException err) {
                Utils.print("&aClassrooms &8> &fAn error occurred while creating the room file (to replace).");
                err.printStackTrace();
            }
        }

        config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException err) {
            Utils.print("&aClassrooms &8> &fAn error occurred while replacing the rooms.");
            err.printStackTrace();
        }
    }

    /**
     * Each state must be a RoomState constant name, or valueOf throws. Rooms are added to the
     * existing set, not replacing it. A name with '.' is nested in the file, so every key with a
     * state below it, at any depth, is a room.
     */
    public void deserialize() {
        ConfigurationSection configSection = config.getConfigurationSection("rooms");
        if(configSection == null)
            return;

        for (String key : configSection.getKeys(true)) {
            // Deep keys also list each room's own fields. For "lab.state", the path
            // "rooms.lab.state.state" is null, so only room names are kept.
            if (config.getString("rooms." + key + ".state") == null) continue;
            // The location is read back as the Location object serialize stored, and a missing
            // teleportation value reads as false.
            rooms.add(new Room(
                    key,
                    (Location) config.get("rooms." + key + ".location"),
                    RoomState.valueOf(config.getString("rooms." + key + ".state")),
                    config.getBoolean("rooms." + key + ".teleportation")
            ));
        }
    }

    public void serialize() {
        // The file is wiped first, and an empty set returns before saving, leaving rooms.yml
        // empty. A room's name is its path under rooms, and the state is stored from
        // getState().real() as a constant name for valueOf.
        replaceRoomConfig();
        if(rooms.isEmpty())
            return;

        for (Room room : rooms) {
            config.set("rooms." + room.getName() + ".location", room.getSpawn());
            config.set("rooms." + room.getName() + ".state", room.getState().real().toString());
            config.set("rooms." + room.getName() + ".teleportation", room.isTeleportation());
        }

        try {
            config.save(file);
        } catch (IOException err) {
            Utils.print("&aClassrooms &8> &fAn error occurred while saving the rooms. (Error code 002)");
            err.printStackTrace();
        }
    }

    public Set<Room> getRooms() {
        // Read-only view of the live set; RoomListener counts READY rooms through it.
        return Collections.unmodifiableSet(this.rooms);
    }

    public void addRoom(Room room) {
        rooms.add(room);
    }

    public void removeRoom(Room room) {
        rooms.remove(room);
    }

}
