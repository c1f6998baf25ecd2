package me.lorsarex.classroom.listeners;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.PlayerGradeEvent;
import me.lorsarex.classroom.api.events.PlayerRoomJoinEvent;
import me.lorsarex.classroom.api.events.PlayerRoomLeaveEvent;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Grades;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.managers.PlayerData;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.utils.Dependencies;
import me.lorsarex.classroom.utils.ItemBuilder;
import me.lorsarex.classroom.utils.Utils;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * This class is responsible for everything that happens to a player.
 */
public class PlayerHandler {

    private static final Classroom plugin = Classroom.plugin();

    /**
     * This method adds the player to the room and teleports them in.
     * Does not check if room is joinable!
     *
     * @param player players
     * @param room room
     */
    public static void handleJoining(Player player, Room room) {
        // Other plugins may cancel the join; in that case nothing about the room changes.
        PlayerRoomJoinEvent event = new PlayerRoomJoinEvent(player, room);
        plugin.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) return;

        Player teacher = room.getTeacher();
        // A room with no teacher cannot be joined, and the join is dropped silently.
        if (teacher == null) return;

        assert Room.fromTeacher(player) == null && Room.fromAssistant(player) == null;
        // The room is told before the player is added, so the joiner gets only the success message
        // and not the broadcast about themselves.
        Language.TRIGGER_JOINED_ROOM.send(Room.whole(room), player)
                .replace("[name]", player.getDisplayName())
                .perform();
        Language.SUCCESS_JOINED_ROOM.send(player)
                .replace("[name]", room.getName())
                .perform();

        room.addPlayer(player);
        player.teleport(room.getSpawn());
        player.closeInventory();

        plugin.inventories().sync();
    }

    /**
     * This method removes the player from the room and teleports them out.
     * @param player player
     * @param room room
     */
    public static void handleLeaving(Player player, Room room) {
        PlayerHandler.handleLeaving(player, room, false);
    }

    /**
     * This method removes the player from the room and teleports them out.
     * @param player players
     * @param room rooms
     * @param forced handle forcibly the player without sending the leave message to a student
     * (for ex. because of being graded)
     */
    public static void handleLeaving(Player player, Room room, boolean forced) {
        // Students are removed together with any raised hand or handed-in work; anyone else is
        // treated as an assistant.
        if (Room.fromOnlyPlayer(player) != null) {
            room.removePlayer(player);
            room.getWhoRaisedHand().remove(player);
            room.getWhoHandedIn().remove(player);

            assert Config.LOCATION_HUB != null;
            player.teleport(Config.LOCATION_HUB);
            player.closeInventory();
            // A forced leave, such as after grading, skips the student's leave message.
            if (!forced) Language.SUCCESS_LEFT_ROOM.send(player).perform();
        } else {
            assert Room.fromAssistant(player) != null;
            room.removeAssistant(player);

            assert Config.LOCATION_HUB != null;
            player.teleport(Config.LOCATION_HUB);
            player.closeInventory();

            Language.SUCCESS_LEFT_ROOM.send(player).perform();
            Language.TRIGGER_ASSISTANT_LEFT_ROOM.send(Room.whole(room), player)
                    .replace("[name]", player.getDisplayName())
                    .perform();
        }

        // The leave event is fired after removal, so listeners no longer see the player in the
        // room, and it cannot be cancelled.
        plugin.getServer().getPluginManager().callEvent(new PlayerRoomLeaveEvent(player, room));
        plugin.inventories().sync();
    }

    /**
     * This method turns a player of the room into its assistant and gives them the teacher tool if enabled.
     * Does not teleport the player to the room's spawnpoint.
     * Does not check if room is joinable!
     * @param player players
     * @param room rooms
     */
    public static void handleAssistantJoining(Player player, Room room) {
        Language.TRIGGER_FORCED_ASSISTANT_JOINED_ROOM.send(player).perform();
        Language.TRIGGER_ASSISTANT_JOINED_ROOM.send(Room.whole(room), player)
                .replace("[name]", player.getDisplayName())
                .perform();

        // The player's student entries and raised hand or handed-in marks are cleared before the
        // player is made assistant, so they never hold both roles.
        room.removePlayer(player);
        room.getWhoRaisedHand().remove(player);
        room.getWhoHandedIn().remove(player);

        if (Config.SETTINGS_ENABLE_TEACHER_ITEM)
            player.getInventory().addItem(ItemBuilder.TEACHER_MANAGING_TOOL.apply(room));

        room.addAssistant(player);
    }

    /**
     * Handle a player being graded.
     *
     * @param player player
     * @param grade grade (Integer)
     */
    @SuppressWarnings("ConstantConditions")
    public static void handleGraded(Player player, int grade) {
        // Only students can be graded; the player must still be in the room here, because leaving
        // comes next and clears the membership.
        Room room = Room.fromOnlyPlayer(player);

        assert room != null;

        // The player is removed first in forced mode, so the grade message takes the place of the
        // usual leave message.
        PlayerHandler.handleLeaving(player, room, true);

        // Attendance counts one class per grading, and the grade is added to the running score
        // before the data is stored again.
        PlayerData data = plugin.dataManager().get(player);
        data.addClassesAttended(1);
        data.addScore(grade);
        plugin.dataManager().put(player, data);

        // The grade commands run as the console with the player, grade and maximum grade filled
        // in.
        Utils.replace(player, Grades.getCommands(grade),
                        "[player]", player.getName(),
                        "[grade]", String.valueOf(grade),
                        "[max]", String.valueOf(Config.SETTINGS_MAX_GRADES))
                .forEach(val -> Bukkit.dispatchCommand(plugin.getServer().getConsoleSender(), val));

        // Money is paid only when Vault is present; a failed deposit is only logged and grading
        // still completes.
        if (Dependencies.isVault()) {
            Economy econ = plugin.economy();
            EconomyResponse response = econ.depositPlayer(player, Grades.getMoney(grade));
            if (response.transactionSuccess())
                Language.TRIGGER_RECEIVED_MONEY.send(player)
                        .replace("[money]", econ.format(Grades.getMoney(grade)))
                        .replace("[balance]", econ.format(econ.getBalance(player)))
                        .perform();
            else Utils.print("&aClassrooms &8> &fAn error occurred while giving money to a player when grading (unsuccessful).");
        }

        plugin.getServer().getPluginManager().callEvent(new PlayerGradeEvent(player, grade));

        Language.TRIGGER_GRADED.send(player)
                .replace("[grade]", String.valueOf(grade))
                .replace("[max]", String.valueOf(Config.SETTINGS_MAX_GRADES))
                .perform();

        plugin.inventories().sync();
    }
}
