/*
 * Lets a student in a room raise their hand, which records them in the room's raised-hand list and
 * announces it to everyone returned by Room.whole(room). Teachers and assistants are refused as
 * not being in a room, and the room must allow raising hands.
 */
package me.lorsarex.classroom.commands;

import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.rooms.Room;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandRaiseHand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(!(sender instanceof Player)){
            Language.ERROR_ONLY_PLAYERS.print().perform();
            // Unlike the other command executors, this one returns true for a console sender.
            return true;
        }
        Player player = (Player) sender;
        if(player.hasPermission(Config.PERMISSION_PLAYER)){
            Room room = Room.fromOnlyPlayer(player);
            if(room == null || Room.fromAssistant(player) != null || Room.fromTeacher(player) != null){
                Language.ERROR_NOT_IN_ROOM.send(player).perform();
            } else {
                if(room.isRaisingHandAllowed()){
                    // Each player is listed once. A second raise is refused unless multiple
                    // raising is enabled, in which case the announcement is sent again without
                    // adding a duplicate entry.
                    if(!room.getWhoRaisedHand().contains(player)){
                        room.getWhoRaisedHand().add(player);
                    } else if(!Config.SETTINGS_MULTIPLERAISINGHAND){
                        Language.ALREADY_RAISED_HAND.send(player).perform();
                        return true;
                    }
                    Language.TRIGGER_RAISED_HAND.send(Room.whole(room), player).replace("[name]", player.getDisplayName()).perform();
                } else {
                    Language.ERROR_RAISING_HAND_NOT_ALLOWED.send(player).perform();
                }
            }
        } else {
            Language.ERROR_NO_PERMISSION.send(player).perform();
        }
        return true;
    }

}
