/*
 * Executes /class for players, dispatching on the first argument to help, leave, forcejoin, stats
 * and reload. Console senders get an error and a false return. An empty or unknown subcommand
 * makes the player run "class help", which re-enters this method so the help permission rules
 * apply. Leave and forcejoin only validate, then fire PlayerLeaveRoomEvent or PlayerJoinRoomEvent
 * and leave the room change to listeners. Stats reads the DataManager, and reload rebuilds
 * configuration and player data on the running plugin.
 */
package me.lorsarex.classroom.commands;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.PlayerJoinRoomEvent;
import me.lorsarex.classroom.api.events.PlayerLeaveRoomEvent;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Grades;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.managers.DataManager;
import me.lorsarex.classroom.managers.PlayerData;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.utils.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandClass implements CommandExecutor {

    /**
     * Read when the class loads, which happens in onEnable after the plugin reference is set.
     */
    private static final Classroom plugin = Classroom.plugin();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(!(sender instanceof Player)){
            Language.ERROR_ONLY_PLAYERS.print().perform();
            return false;
        }
        Player player = (Player) sender;

        if(args.length == 0){
            player.performCommand("class help");
            return true;
        }

        // Matching ignores case, so "/class HELP" reaches the help case.
        switch (args[0].toLowerCase()){
            default:
                player.performCommand("class help");
                return true;
            case "help":
                // Admins and teachers see the teacher help, and holders of only the player
                // permission see the player help.
                if(player.hasPermission(Config.PERMISSION_ADMIN) || player.hasPermission(Config.PERMISSION_TEACHER)){
                    Language.LIST_HELP_TEACHER.send(player).perform();
                } else if(player.hasPermission(Config.PERMISSION_PLAYER)) {
                    Language.LIST_HELP_PLAYER.send(player).perform();
                } else {
                    Language.ERROR_NO_PERMISSION.send(player).perform();
                }
                return true;
            case "leave":
                if(!player.hasPermission(Config.PERMISSION_PLAYER)){
                    Language.ERROR_NO_PERMISSION.send(player).perform();
                    return true;
                }
                Room room = Room.fromPlayer(player);
                if(room == null){
                    Language.ERROR_NOT_IN_ROOM.send(player).perform();
                } else {
                    PlayerLeaveRoomEvent event = new PlayerLeaveRoomEvent(player, room);
                    plugin.getServer().getPluginManager().callEvent(event);
                }

                return true;
            case "forcejoin":
                if(!player.hasPermission(Config.PERMISSION_TEACHER)){
                    Language.ERROR_NO_PERMISSION.send(player).perform();
                    return true;
                }
                // The checks run in this order, so a sender who teaches no room gets
                // ERROR_NOT_TEACHING even when no target name is given.
                if(Room.fromTeacher(player) == null){
                    Language.ERROR_NOT_TEACHING.send(player).perform();
                    return true;
                }
                if(args.length < 2){
                    Language.ERROR_WRONG_USAGE.send(player).perform();
                    return true;
                }
                Player argument = plugin.getServer().getPlayer(args[1]);
                if(argument == null){
                    Language.ERROR_INVALID_ARGUMENT.send(player).perform();
                    return true;
                }
                Room teacherRoom = Room.fromTeacher(player);
                // The early return above already excluded null here; the assert only runs when
                // assertions are enabled.
                assert teacherRoom != null;
                if(!argument.hasPermission(Config.PERMISSION_PLAYER)){
                    Language.ERROR_ARGUMENT_NO_PERMISSION.send(player, argument).perform();
                    return true;
                }
                // A target who is a student or a teacher of any room is refused.
                if(Room.fromPlayer(argument) != null || Room.fromTeacher(argument) != null){
                    Language.ERROR_ARGUMENT_ALREADY_IN_ROOM.send(player, argument).perform();
                    return true;
                }
                PlayerJoinRoomEvent event = new PlayerJoinRoomEvent(argument, teacherRoom);
                plugin.getServer().getPluginManager().callEvent(event);
                return true;
            case "stats":
                if(!(player.hasPermission(Config.PERMISSION_ADMIN) || player.hasPermission(Config.PERMISSION_TEACHER) || player.hasPermission(Config.PERMISSION_PLAYER))){
                    Language.ERROR_NO_PERMISSION.send(player).perform();
                    return true;
                }
                Player target;
                // Only an admin with exactly two arguments can view someone else. A name with no
                // online player falls back to the sender, so "/class stats Nobody" shows the
                // admin's own stats, and a third argument also shows the sender's.
                if(player.hasPermission(Config.PERMISSION_ADMIN) && args.length == 2){
                    target = plugin.getServer().getPlayer(args[1]) == null ? player : plugin.getServer().getPlayer(args[1]);
                } else {
                    target = player;
                }
                assert target != null;
                PlayerData data = plugin.dataManager().get(target);
                // The average is multiplied by 100 and rounded, so a stored 0.856 is shown as 86.
                Language.LIST_STATS.send(player, target).replace("[player]", target.getDisplayName()).replace("[classesattended]", String.valueOf(data.getClassesAttended())).replace("[average]", String.valueOf(Math.round(data.getAverageScore() * 100))).perform();
                return true;
            case "reload":
                if(!player.hasPermission(Config.PERMISSION_ADMIN)){
                    Language.ERROR_NO_PERMISSION.send(player).perform();
                    return true;
                }
                long startTime = System.currentTimeMillis();
                // Language, config, menus and grades are rebuilt as new instances; the room
                // manager is not reloaded.
                Language.createLangConfig();
                plugin.setConfig(new Config());
                plugin.setMenus(new Menus());
                plugin.setGrades(new Grades());
                // Current player data is written before the manager is replaced, and the new
                // manager reads it back, so changes since the last save survive the reload.
                plugin.dataManager().serialize();
                plugin.setDataManager(new DataManager());
                plugin.dataManager().deserialize();
                Utils.print("&aClassrooms &8> &fReloaded Classrooms");
                // [time] is the number of milliseconds from the start of the reload to just before
                // this message.
                Language.SUCCESS_RELOADED.send(player).replace("[time]", String.valueOf(System.currentTimeMillis() - startTime)).perform();
                return true;
        }
    }

}
