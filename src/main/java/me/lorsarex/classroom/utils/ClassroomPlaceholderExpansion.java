/*
 * Supplies PlaceholderAPI values under the classroom identifier: a player's average score, classes
 * attended, current room and teacher, plus the total room count. persist returning true keeps the
 * expansion registered when PlaceholderAPI reloads.
 */
package me.lorsarex.classroom.utils;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.managers.DataManager;
import me.lorsarex.classroom.managers.PlayerData;
import me.lorsarex.classroom.rooms.Room;

import org.bukkit.entity.Player;

public class ClassroomPlaceholderExpansion extends PlaceholderExpansion {

    private static final Classroom plugin = Classroom.plugin();

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public boolean canRegister() {
        return true;
    }

    @Override
    public String getAuthor() {
        // Uses the list's toString, so authors appear in square brackets separated by commas.
        return plugin.getDescription().getAuthors().toString();
    }

    @Override
    public String getIdentifier() {
        return "classroom";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        DataManager playerManager = plugin.dataManager();

        // Player placeholders resolve only when a player is supplied; totalrooms works without
        // one.
        if(player != null) {
            PlayerData data = playerManager.get(player);

            if(identifier.equals("player_average")) {
                // Scales the stored average by 100, so an average of 0.5 is returned as 50.0.
                return "" + data.getAverageScore() * 100.00;
            }

            if(identifier.equals("player_classesattended")) {
                return "" + data.getClassesAttended();
            }

            if(identifier.equals("player_room")) {
                // Gives None when the player is neither a student nor an assistant in any room.
                return (Room.fromPlayer(player) != null) ? Room.fromPlayer(player).getName() : "None";
            }

            if(identifier.equals("player_teacher")) {
                // Gives Nobody when the player has no room, otherwise the teacher's display name.
                return (Room.fromPlayer(player)== null) ? "Nobody" : Room.fromPlayer(player).getTeacher().getDisplayName();
            }
        }

        if(identifier.equals("totalrooms")) {
            return "" + plugin.roomManager().getRooms().size();
        }
        // Unknown identifiers, and player placeholders requested without a player, return null.
        return null;
    }
}
