/*
 * Bukkit event holding a room being deleted. It has no player and cannot be cancelled, so
 * listeners can only read the room.
 */
package me.lorsarex.classroom.api.events;

import me.lorsarex.classroom.rooms.Room;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

public class RoomDeleteEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Room oldRoom;

    public RoomDeleteEvent(Room oldRoom){
        this.oldRoom = oldRoom;
    }

    public Room getRoom() {
        return oldRoom;
    }

    @Override
    @NotNull
    public HandlerList getHandlers() {
        // Returns the same static list as getHandlerList, as Bukkit dispatch requires.
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
