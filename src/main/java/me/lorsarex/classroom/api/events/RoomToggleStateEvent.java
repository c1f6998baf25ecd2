/*
 * Cancellable Bukkit event pairing a room with a target state limited to ENABLED or DISABLED. Each
 * event starts uncancelled, and listeners may cancel it through setCancelled.
 */
package me.lorsarex.classroom.api.events;

import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class RoomToggleStateEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Room room;
    private final RoomState state;
    private boolean isCancelled;

    public RoomToggleStateEvent(Room room, RoomState state){
        this.room = room;
        // Any other state, including null, is replaced by ENABLED, so getState only ever returns
        // one of those two values.
        if(state == RoomState.ENABLED || state == RoomState.DISABLED) {
            this.state = state;
        } else this.state = RoomState.ENABLED;
        this.isCancelled = false;
    }

    public Room getRoom() {
        return room;
    }

    public RoomState getState() {
        return state;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList(){
        return HANDLERS;
    }

    @Override
    public boolean isCancelled() {
        return this.isCancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.isCancelled = cancel;
    }

}
