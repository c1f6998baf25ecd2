/*
 * Lets a student give the item in their main hand to their room. The player is added to the room's
 * who-handed-in list and the item to its handed-in items, the hand is emptied, and the teacher and
 * assistants are notified. The checks run in order: player sender, non-empty hand, player
 * permission, being a plain student rather than a teacher or assistant, not having handed in yet,
 * item not an arrow, book type when required, and a busy room state.
 */
package me.lorsarex.classroom.commands;

import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.rooms.Room;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CommandHandIn implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!(sender instanceof Player)){
            Language.ERROR_ONLY_PLAYERS.print().perform();
            return false;
        }
        Player player = (Player) sender;
        ItemStack item = player.getInventory().getItemInMainHand();
        // An empty hand is refused before any permission check and returns false, while the later
        // refusals return true.
        if(item.getType() == Material.AIR){
            Language.ERROR_HAND_IN_NOT_ALLOWED.send(player).perform();
            return false;
        }
        if(player.hasPermission(Config.PERMISSION_PLAYER)){
            Room room = Room.fromOnlyPlayer(player);
            if(room == null || Room.fromAssistant(player) != null || Room.fromTeacher(player) != null){
                Language.ERROR_NOT_IN_ROOM.send(player).perform();
                return true;
            }
            if(room.getWhoHandedIn().contains(player)){
                Language.ERROR_ALREADY_HANDED_IN.send(player).perform();
                return true;
            }
            if(item.getType() != Material.ARROW){
                // With the book setting on, only writable or written books pass. This check comes
                // before the busy-state check, so a wrong item is reported first.
                if (Config.SETTINGS_HANDINMUSTBEBOOK && (item.getType() != Material.WRITABLE_BOOK && item.getType() != Material.WRITTEN_BOOK)) {
                    Language.ERROR_HAND_IN_MUST_BE_BOOK.send(player).perform();
                    return true;
                }
                if(!room.getState().isBusy()){
                    Language.ERROR_WAIT_FOR_HAND_IN.send(player).perform();
                    return true;
                }
                room.getWhoHandedIn().add(player);
                room.getItemsHandedIn().add(item);
                player.getInventory().setItemInMainHand(null);
                Language.SUCCESS_HANDED_IN.send(player).perform();
                assert room.getTeacher() != null;
                Language.TRIGGER_HANDED_IN.send(room.getTeacher(), player).replace("[name]", player.getDisplayName()).perform();
                Language.TRIGGER_HANDED_IN.send(room.getAssistants(), player).replace("[name]", player.getDisplayName()).perform();
            } else {
                Language.ERROR_HAND_IN_NOT_ALLOWED.send(player).perform();
            }
        } else {
            Language.ERROR_NO_PERMISSION.send(player).perform();
        }
        return true;
    }

}
