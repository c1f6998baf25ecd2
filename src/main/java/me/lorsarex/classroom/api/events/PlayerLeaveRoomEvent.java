/*
 * Bukkit event naming the player and the room they left. Unlike the join event it has no cancel
 * flag, so listeners can only observe it.
 */
package me.lorsarex.classroom.api.events;

import me.lorsarex.classroom.rooms.Room;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.jetbrains.annotations.NotNull;

public class PlayerLeaveRoomEvent extends PlayerEvent {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Room oldRoom;

    public PlayerLeaveRoomEvent(Player leavingPlayer, Room oldRoom){
        super(leavingPlayer);
        this.oldRoom = oldRoom;
    }

    /**
     * Returns the room being left, which the constructor stores as oldRoom.
     */
    public Room getRoom() {
        return oldRoom;
    }

    @Override
    @NotNull
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Static accessor Bukkit uses to find the shared handler list when listeners register.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
