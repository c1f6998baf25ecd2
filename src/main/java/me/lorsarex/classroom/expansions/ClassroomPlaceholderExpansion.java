/*
 * Answers PlaceholderAPI requests under the "classroom" identifier, so a placeholder such as
 * %classroom_totalrooms% resolves through onPlaceholderRequest. The player_* placeholders are
 * answered only when a player is given, and they read that player's stored data or current room.
 * totalrooms works with or without a player, and any identifier that is not matched yields null.
 */
package me.lorsarex.classroom.expansions;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.managers.DataManager;
import me.lorsarex.classroom.managers.PlayerData;
import me.lorsarex.classroom.managers.RoomManager;
import me.lorsarex.classroom.rooms.Room;

import org.bukkit.entity.Player;

public class ClassroomPlaceholderExpansion extends PlaceholderExpansion {
  
  private final Classroom plugin;
  
  public ClassroomPlaceholderExpansion() {
    plugin = Classroom.plugin();
  }
  
  /**
   * Returning true keeps the expansion registered when PlaceholderAPI reloads.
   */
  public boolean persist() {
    return true;
  }
  
  public boolean canRegister() {
    return true;
  }
  
  public String getAuthor() {
    return plugin.getDescription().getAuthors().toString();
  }

  public String getIdentifier() {
    return "classroom";
  }
  
  public String getVersion() {
    return plugin.getDescription().getVersion();
  }
  
  public String onPlaceholderRequest(Player player, String identifier) {
    
    DataManager playerManager = plugin.dataManager();
    RoomManager roomManager = plugin.roomManager();
    
    if (player != null) {
      PlayerData data = playerManager.get(player);
      
      if (identifier.equals("player_average")) {
        // The stored average is multiplied by 100 and turned into a string, so 0.5 comes out as
        // "50.0".
        return data.getAverageScore()*100.0 + "";
      }
      
      if (identifier.equals("player_classesattended")) {
        return data.getClassesAttended() + "";
      }
      
      if (identifier.equals("player_room")) {
        if (Room.fromPlayer(player) != null) {
          return Room.fromPlayer(player).getName();
        } else {
          return "None";
        }
      }
      
      if (identifier.equals("player_teacher")) {
        if (Room.fromPlayer(player) != null) {
          // The teacher's display name is returned, not the plain account name.
          return Room.fromPlayer(player).getTeacher().getDisplayName();
        } else {
          return "Nobody";
        }
      }
    }
    
    // Reached both with a null player and after a player placeholder has failed to match.
    if (identifier.equals("totalrooms")) {
      return roomManager.getRooms().size() + "";
    }
    
    // Null tells PlaceholderAPI the placeholder is unknown, which also covers a player_*
    // identifier requested without a player.
    return null;
  }

}
