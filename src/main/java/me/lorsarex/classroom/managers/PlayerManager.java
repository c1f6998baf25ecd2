/*
 * Keeps in-memory lists of room members and teachers, each mapped to a String value, plus the set
 * of players currently marked as answering. All getters return the live collections, so callers
 * add and remove entries directly, as the choose-player menu does when it marks a player as
 * answering. Adding a player who is already present replaces their value.
 */
package me.lorsarex.classroom.managers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;

public class PlayerManager {

  /**
   * Keys are Player objects in a HashMap, so a player can hold only one value at a time.
   */
  private final Map<Player, String> players;
  private final Map<Player, String> teachers;
  private final Set<Player> playersAnswering;
  
  public PlayerManager() {
    players = new HashMap<>();
    teachers = new HashMap<>();
    playersAnswering = new HashSet<>();
  }
  
  public void addPlayer(Player player, String value) {
    players.put(player, value);
  }
  
  public void removePlayer(Player player) {
    players.remove(player);
  }
  
  public Map<Player, String> getPlayers() {
    return players;
  }
  
  public boolean hasPlayer(Player player) {
    return players.containsKey(player);
  }
  
  public void addTeacher(Player player, String value) {
    teachers.put(player, value);
  }
  
  public void removeTeacher(Player player) {
    teachers.remove(player);
  }
  
  public Map<Player, String> getTeachers() {
    return teachers;
  }
  
  public boolean hasTeacher(Player player) {
    return teachers.containsKey(player);
  }

  /**
   * Returns the set itself rather than a copy, so changes made by callers are seen by every other
   * user of the set.
   */
  public Set<Player> getPlayersAnswering() {
    return playersAnswering;
  }
  
}
