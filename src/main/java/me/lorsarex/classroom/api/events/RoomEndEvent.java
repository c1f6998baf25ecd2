/*
 * Bukkit event carrying only the room it was created with; it cannot be cancelled.
 */
package me.lorsarex.classroom.api.events;

import me.lorsarex.classroom.rooms.Room;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class RoomEndEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Room room;

    public RoomEndEvent(Room room){
        this.room = room;
    }

    public Room getRoom() {
        return room;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Bukkit finds listeners through this static method, so it must return the same list as
     * getHandlers.
     */
    public static HandlerList getHandlerList(){
        return HANDLERS;
    }

}
