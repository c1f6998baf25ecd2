/*
 * Opens the lessons menu for holders of the player permission, but only when at least one room's
 * state reports ready. With none ready, the player gets ERROR_NO_LESSONS and the method returns
 * false.
 */
package me.lorsarex.classroom.commands;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.inventories.types.NormalPlayerInventory;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandLessons implements CommandExecutor {

    private static final Classroom plugin = Classroom.plugin();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!(sender instanceof Player)){
            Language.ERROR_ONLY_PLAYERS.print().perform();
            return false;
        }
        Player player = (Player) sender;
        if(player.hasPermission(Config.PERMISSION_PLAYER)){
            // Counts the rooms whose state is ready; for example, three rooms with one ready give
            // 1 and the menu opens.
            long activeRooms = plugin.roomManager().getRooms().stream().filter(r -> r.getState().isReady()).count();
            if(activeRooms == 0){
                Language.ERROR_NO_LESSONS.send(player).perform();
                return false;
            }
            NormalPlayerInventory.create(player);
        } else {
            Language.ERROR_NO_PERMISSION.send(player).perform();
        }
        return true;
    }

}
