/*
 * Bukkit event carrying the player and the room they are joining. Listeners can cancel it through
 * setCancelled, and the flag is kept only on this event instance.
 */
package me.lorsarex.classroom.api.events;

import me.lorsarex.classroom.rooms.Room;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.jetbrains.annotations.NotNull;

    public class PlayerJoinRoomEvent extends PlayerEvent implements Cancellable {

        /**
         * Shared by every instance of this class, so listeners registered once receive each join
         * event that is fired.
         */
        private static final HandlerList HANDLERS = new HandlerList();

        private final Room room;
        private boolean isCancelled;

        public PlayerJoinRoomEvent(Player joiningPlayer, Room joiningRoom){
            super(joiningPlayer);
            this.room = joiningRoom;
            // Starts uncancelled, so the join stands unless a listener sets the flag.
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
         * Bukkit calls this static method by reflection when it registers listeners for this event
         * class.
         */
        public static HandlerList getHandlerList() {
            return HANDLERS;
        }
    }
