/*
 * Opens the room overview menu for senders holding the admin or teacher permission. Players
 * without either get ERROR_NO_PERMISSION, and console senders get a console error and a false
 * return.
 */
package me.lorsarex.classroom.commands;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.inventories.types.OverviewInventory;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandRooms implements CommandExecutor {

    /**
     * Cached at class load, which happens in onEnable after the plugin reference is set.
     */
    private static final Classroom plugin = Classroom.plugin();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!(sender instanceof Player)){
            Language.ERROR_ONLY_PLAYERS.print().perform();
            return false;
        }
        Player player = (Player) sender;
        if(player.hasPermission(Config.PERMISSION_ADMIN) || player.hasPermission(Config.PERMISSION_TEACHER)){
            OverviewInventory.create(player);
        } else {
            Language.ERROR_NO_PERMISSION.send(player).perform();
        }
        return true;
    }

}
