// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    String getDisplayName();

    /** Runs a command line (without the slash) as this player, without the preprocess event. */
    boolean performCommand(String command);
}
