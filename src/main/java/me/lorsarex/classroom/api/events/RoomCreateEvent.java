/*
 * Bukkit event that holds only a newly created room, with no player and no cancel flag.
 */
package me.lorsarex.classroom.api.events;

import me.lorsarex.classroom.rooms.Room;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

public class RoomCreateEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Room room;

    /**
     * Uses Event's no-argument constructor, which marks the event as synchronous.
     */
    public RoomCreateEvent(Room room){
        this.room = room;
    }

    public Room getRoom() {
        return room;
    }

    @Override
    @NotNull
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
