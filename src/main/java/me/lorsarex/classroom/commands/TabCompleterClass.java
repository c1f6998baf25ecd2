/*
 * Suggests completions for the class command to players holding the configured player permission.
 * The first argument is completed from a subcommand list picked by the player's highest permission
 * tier. The second argument is completed from online player names for forcejoin and stats.
 * Permission nodes come from Config's static fields, so Config must be loaded first.
 */
package me.lorsarex.classroom.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.configuration.Config;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;
import org.jetbrains.annotations.Nullable;

public class TabCompleterClass implements TabCompleter {

    private static final Classroom plugin = Classroom.plugin();

    @Override
    public @Nullable List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Non-players get an empty list rather than null, so Bukkit adds no default suggestions.
        if (!(sender instanceof Player)) {
            return new ArrayList<>();
        }
        Player player = (Player) sender;

        // Suggestions need both the player permission and at least one argument.
        if (!(player.hasPermission(Config.PERMISSION_PLAYER) && args.length != 0)) {
            return new ArrayList<>();
        }

        List<String> completions = new ArrayList<>();

        if (command.getName().equalsIgnoreCase("class")) {
            if (args.length == 1) {
                List<String> commandsAvailable;
                // Tiers are checked from the highest down, so an admin who also holds the teacher
                // node gets the admin list with reload.
                if (player.hasPermission(Config.PERMISSION_ADMIN)) {
                    commandsAvailable = Arrays.asList("help", "reload", "forcejoin", "leave", "stats");
                } else if (player.hasPermission(Config.PERMISSION_TEACHER)) {
                    commandsAvailable = Arrays.asList("help", "forcejoin", "leave", "stats");
                } else {
                    commandsAvailable = Arrays.asList("help", "leave", "stats");
                }
                // Keeps the entries that start with the typed text, ignoring case: typing "s"
                // leaves only "stats".
                StringUtil.copyPartialMatches(args[0], commandsAvailable, completions);
            } else if (args.length == 2) {
                List<String> players = plugin.getServer().getOnlinePlayers().stream().map(HumanEntity::getName).collect(Collectors.toList());

                switch (args[0].toLowerCase()) {
                    case "forcejoin":
                        StringUtil.copyPartialMatches(args[1], players, completions);
                        break;
                    case "stats":
                        // Stats offers player names only to admins.
                        if (player.hasPermission(Config.PERMISSION_ADMIN)) {
                            StringUtil.copyPartialMatches(args[1], players, completions);
                        }
                        break;
                }
            }
        }

        // Other subcommands and more than two arguments return this empty list.
        return completions;
    }

}
