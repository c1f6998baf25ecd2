/*
 * Cancellable Bukkit event announcing that a Room is being switched to the ENABLED or DISABLED
 * state. A listener can call setCancelled(true) to mark it cancelled, and the flag can be read
 * back with isCancelled.
 */
package me.lorsarex.classroom.api.events;

import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ClassroomToggleUseStateEvent extends Event implements Cancellable {

  private static final HandlerList HANDLERS = new HandlerList();
  
  private Room room;
  private RoomState state;
  /**
   * Starts false in the constructor and changes only through setCancelled.
   */
  private boolean isCancelled;
  
  public ClassroomToggleUseStateEvent(Room room, RoomState state) {
    this.room = room;
    
    // Which state?
    if (state == RoomState.ENABLED || state == RoomState.DISABLED) {
      this.state = state;
    } else {
      // Any other RoomState, including null, is replaced by ENABLED, so getState only ever returns
      // ENABLED or DISABLED.
      this.state = RoomState.ENABLED;
    }
    
    isCancelled = false;
  }
  
  public Room getRoom() {
    return room;
  }
  
  public RoomState getState() {
    return state;
  }

  public HandlerList getHandlers() {
    return HANDLERS;
  }
  
  public static HandlerList getHandlerList() {
    return HANDLERS;
  }
  
  public boolean isCancelled() {
    return isCancelled;
  }

  public void setCancelled(boolean cancel) {
    isCancelled = cancel;
  }
}
