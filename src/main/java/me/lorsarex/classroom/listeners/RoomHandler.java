package me.lorsarex.classroom.listeners;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.RoomCreateEvent;
import me.lorsarex.classroom.api.events.RoomDeleteEvent;
import me.lorsarex.classroom.api.events.RoomEndEvent;
import me.lorsarex.classroom.api.events.RoomStartEvent;
import me.lorsarex.classroom.api.events.RoomTeachEvent;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Grades;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.inventories.types.OverviewInventory;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;
import me.lorsarex.classroom.utils.Dependencies;
import me.lorsarex.classroom.utils.ItemBuilder;
import me.lorsarex.classroom.utils.Utils;
import me.lorsarex.classroom.utils.task.Task;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RoomHandler {

    private static final Classroom plugin = Classroom.plugin();

    // Handle the changing of the classroom hub
    public static void handleHubChange(Player player) {
        // Save the location in the configuration file
        Config.config.set("location.main-spawn", player.getLocation());
        Config.LOCATION_HUB = player.getLocation();
        Config.save();

        // Send the success message
        Language.SUCCESS_SET_MAIN_SPAWN.send(player).perform();
    }

    // New room has been created by player
    public static void handleRoomCreation(Player player) {
        // The callback runs later, once the player answers the name prompt, so the prompt below is
        // sent before any of this executes.
        Task.create(player, String.class, (pl, val) -> {
            // Room name exists already
            if (Room.fromKey(val) != null) {
                Language.ERROR_ROOM_ALREADY_EXISTS.send(player).perform();
                return;
            }

            // New rooms start disabled and take the creator's current position as their spawn.
            Room room = new Room(val, pl.getLocation(), RoomState.DISABLED);

            plugin.roomManager().addRoom(room);

            // Room create event
            plugin.getServer().getPluginManager().callEvent(new RoomCreateEvent(room));

            // Sync after adding the room so that open menus list it.
            plugin.inventories().sync();

            OverviewInventory.create(player);

            Language.SUCCESS_CREATED_ROOM.send(player).perform();
        });

        Language.TASK_GIVE_NAME.send(player).perform();
    }

    // Room has been removed by a player
    public static void handleRoomDeletion(Player player, Room room) {
        // Remove it from the room manager
        plugin.roomManager().removeRoom(room);
        // Room delete event
        plugin.getServer().getPluginManager().callEvent(new RoomDeleteEvent(room));

        Language.SUCCESS_REMOVED_ROOM.send(player).perform();
    }

    // Room is being started
    public static void handleRoomStarting(Player player, Room room) {
        // Room start event
        RoomStartEvent event = new RoomStartEvent(player, room);
        plugin.getServer().getPluginManager().callEvent(event);
        // Listeners may veto the start; in that case nothing about the room or the player has
        // changed yet.
        if (event.isCancelled()) return;
        // RoomListener.onStart has already started the room for this teacher (cap check, teleport,
        // managing tool and message), so none of it is done twice.
        if (room.getTeacher() == player && room.getState() == RoomState.READY) return;

        // Already 28 ready rooms: send error message
        if (plugin.roomManager().getRooms().stream().filter(v -> v.getState().equals(RoomState.READY)).collect(Collectors.toSet()).size() >= 28) {
            Language.ERROR_TOO_MANY_CLASSES.send(player).perform();
            player.closeInventory();
            return;
        }

        // Teacher and state are set before the teleport and the item, so the tool is built for a
        // room that is already READY.
        room.setTeacher(player);
        room.setState(RoomState.READY);

        player.teleport(room.getSpawn());

        // Give the teacher the option to manage the class by giving an item
        if (Config.SETTINGS_ENABLE_TEACHER_ITEM) player.getInventory().addItem(ItemBuilder.TEACHER_MANAGING_TOOL.apply(room));

        Language.SUCCESS_STARTED_ROOM.send(player).perform();

        plugin.inventories().sync();
    }

    // Room is ready to start teaching
    public static void handleRoomTeaching(Room room) {
        Player teacher = room.getTeacher();
        // A room only reaches teaching after a teacher has been set by starting it.
        assert teacher != null;

        // Set the start date of the lesson
        room.setDate(System.currentTimeMillis());

        // Both the date and the BUSY state are set before the event fires, so listeners see the
        // running lesson.
        room.setState(RoomState.BUSY);

        // Room teach event
        plugin.getServer().getPluginManager().callEvent(new RoomTeachEvent(room));

        // Send the teacher the success message
        Language.SUCCESS_STARTED_LESSON.send(teacher).perform();

        // Alert the entire classroom that the lesson has started
        Language.TRIGGER_STARTED_LESSON.send(room.getPlayers(), teacher).perform();
        // Also alert the assistants that the lesson has started
        Language.TRIGGER_STARTED_LESSON.send(room.getAssistants(), teacher).perform();

        // Sync all inventories
        plugin.inventories().sync();
    }

    // Room is being purged now, teleport students and grade teachers and the room
    public static void handleRoomEnding(Room room, int reason) {
        Player teacher = room.getTeacher();
        // Copied before shutdown, because the room's own assistant set may be cleared by it while
        // grading still needs the names.
        Set<Player> assistants = new HashSet<>(room.getAssistants());

        assert teacher != null;
        // Only a READY or BUSY room can be ended; the teacher reference is read before shutdown
        // for the same reason as the assistants.
        assert room.getState().isRunning();

        // Send everyone to the main spawn loc
        Room.whole(room).forEach(pl -> {
            assert Config.LOCATION_HUB != null;
            // Everyone, teacher included, goes to the hub before the room is shut down.
            pl.teleport(Config.LOCATION_HUB);
        });

        // Shutdown room
        room.shutdown();

        // Reason 1: end without grading
        if (reason != 1) {
            // Grade the teacher and assistants
            Utils.replace(teacher, Grades.getCommands("teacher"), "[player]", teacher.getName()).forEach(val -> Bukkit.dispatchCommand(plugin.getServer().getConsoleSender(), val));
            assistants.forEach(val -> Utils.replace(val, Grades.getCommands("assistant"), "[player]", val.getName()).forEach(val2 -> Bukkit.dispatchCommand(plugin.getServer().getConsoleSender(), val2)));

            // Payment is only attempted when Vault is present; a failed deposit is logged and does not
            // stop the others.
            if (Dependencies.isVault()) {
                Economy econ = plugin.economy();
                EconomyResponse response = econ.depositPlayer(teacher, Grades.getMoney("teacher"));
                if (response.transactionSuccess()) {
                    Language.TRIGGER_RECEIVED_MONEY.send(teacher).replace("[money]", econ.format(Grades.getMoney("teacher"))).replace("[balance]", econ.format(econ.getBalance(teacher))).perform();
                } else {
                    Utils.print("&aClassrooms &8> &fAn error occurred while giving money to a player when grading (unsuccessful).");
                }

                assistants.forEach(pl -> {
                    EconomyResponse assistantResponse = econ.depositPlayer(pl, Grades.getMoney("assistant"));
                    if (assistantResponse.transactionSuccess()) {
                        Language.TRIGGER_RECEIVED_MONEY.send(pl).replace("[money]", econ.format(Grades.getMoney("assistant"))).replace("[balance]", econ.format(econ.getBalance(pl))).perform();
                    } else {
                        Utils.print("&aClassrooms &8> &fAn error occurred while giving money to a player when grading (unsuccessful).");
                    }
                });
            }
        }

        // Room end event
        plugin.getServer().getPluginManager().callEvent(new RoomEndEvent(room));

        // Reason 2: the teacher left
        if (reason == 2) Language.TRIGGER_TEACHER_LEFT.send(Room.students(room), teacher).perform();
        else {
            Language.SUCCESS_ENDED_LESSON.send(teacher).perform();
            Language.TRIGGER_ENDED_LESSON.send(Room.students(room), null).perform();
        }

        // Sync all inventories
        plugin.inventories().sync();
    }
}
