/*
 * Cancellable Bukkit event pairing a room with the player passed in as teacher. That player is
 * what getPlayer returns.
 */
package me.lorsarex.classroom.api.events;

import me.lorsarex.classroom.rooms.Room;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.jetbrains.annotations.NotNull;

public class RoomStartEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Room room;
    /**
     * Per-event flag, false at construction. Code that fires the event can read it after dispatch
     * to see whether a listener cancelled.
     */
    private boolean isCancelled;

    public RoomStartEvent(Player teacher, Room room){
        super(teacher);
        this.room = room;
        isCancelled = false;
    }

    public Room getRoom() {
        return room;
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public void setCancelled(boolean b) {
        this.isCancelled = b;
    }

    @Override
    @NotNull
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Required static handler accessor. Each event class keeps its own list, so listeners for this
     * event do not receive the other room events.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
