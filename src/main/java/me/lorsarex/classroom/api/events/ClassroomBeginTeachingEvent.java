/*
 * Bukkit event carrying the Room in which teaching has begun. The one static HandlerList is
 * returned by both getHandlers and getHandlerList, and Bukkit uses it to register and call
 * listeners for this event type.
 */
package me.lorsarex.classroom.api.events;

import me.lorsarex.classroom.rooms.Room;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ClassroomBeginTeachingEvent extends Event {

  private static final HandlerList HANDLERS = new HandlerList();
  
  private Room room;
  
  public ClassroomBeginTeachingEvent(Room room) {
    this.room = room;
  }
  
  public Room getRoom() {
    return room;
  }

  public HandlerList getHandlers() {
    return HANDLERS;
  }
  
  public static HandlerList getHandlerList() {
    return HANDLERS;
  }
  
}
