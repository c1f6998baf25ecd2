package me.lorsarex.classroom.api;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.managers.PlayerData;

import org.bukkit.entity.Player;

/**
 * This class contains useful methods to interact with accessible parts of Classrooms.
 */
public class ClassroomAPI {

    /**
     * This is captured once when the class initializes. Data calls still reach the current
     * DataManager because dataManager() is read on each call, and reload replaces it.
     */
    private static final Classroom plugin = Classroom.plugin();

    /**
     * Gets the current data of a player.
     * @param player The player of whom the data should be retrieved
     * @return The {@link PlayerData} from the player
     */
    public PlayerData getPlayerData(Player player){
        return plugin.dataManager().get(player);
    }

    /**
     * Sets the player data of a certain player.
     * @param player Player of whom the data should be changed
     * @param data The {@link PlayerData} of the player
     */
    public void setPlayerData(Player player, PlayerData data){
        plugin.dataManager().put(player, data);
    }

}
