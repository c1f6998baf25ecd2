/*
 * Bukkit player event carrying a grade value along with the room the graded player belongs to.
 */
package me.lorsarex.classroom.api.events;

import me.lorsarex.classroom.rooms.Room;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerGradeEvent extends PlayerEvent {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Room room;
    private final int grade;

    public PlayerGradeEvent(Player player, int grade){
        super(player);
        // The room is looked up once, at construction, so it reflects membership at that moment
        // and is null if the player is in no room.
        this.room = Room.fromPlayer(player);
        this.grade = grade;
    }

    public Room getRoom() {
        return room;
    }

    public int getGrade() {
        return grade;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

}
