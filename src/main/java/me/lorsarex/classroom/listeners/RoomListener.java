/*
 * Reacts to the plugin's room events and moves a room through its life: a toggle sets any state, a
 * start makes the teacher's room READY, a teach event makes it BUSY, and an end, through
 * handleEndRoom, sends everyone to the main spawn, shuts the room down and pays grading rewards.
 * The start, teach and end paths each finish with plugin.inventories().sync().
 */
package me.lorsarex.classroom.listeners;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.RoomEndEvent;
import me.lorsarex.classroom.api.events.RoomStartEvent;
import me.lorsarex.classroom.api.events.RoomTeachEvent;
import me.lorsarex.classroom.api.events.RoomToggleStateEvent;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Grades;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.inventories.Inventories;
import me.lorsarex.classroom.inventories.types.TeacherInventory;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;
import me.lorsarex.classroom.utils.Dependencies;
import me.lorsarex.classroom.utils.ItemBuilder;
import me.lorsarex.classroom.utils.Utils;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class RoomListener implements Listener {
    private static final Classroom plugin = Classroom.plugin();
    private static final Inventories manager = plugin.inventories();

    /**
     * With ignoreCancelled, a toggle cancelled by an earlier handler never reaches setState.
     */
    @EventHandler(ignoreCancelled = true)
    public void onUseStateToggle(RoomToggleStateEvent event) {
        Room room = event.getRoom();
        RoomState state = event.getState();
        room.setState(state);
    }

    @EventHandler(ignoreCancelled = true)
    public void onStart(RoomStartEvent event) {
        Room room = event.getRoom();
        if(room == null)
            return;

        Player teacher = event.getPlayer();

        // Stop users from opening too many classes
        if (plugin.roomManager().getRooms().stream().filter(r -> r.getState().equals(RoomState.READY)).collect(Collectors.toSet()).size() >= 28) {
            // Reached when 28 or more rooms are already READY: the teacher is told, their
            // inventory is closed and the event is cancelled, so the room keeps its state and
            // teacher.
            Language.ERROR_TOO_MANY_CLASSES.send(teacher).perform();
            teacher.closeInventory();
            event.setCancelled(true);
            return;
        }

        // On success the teacher is bound to the room, which becomes READY, and is then sent to
        // its spawn with a managing tool built for this room.
        room.setTeacher(teacher);
        room.setState(RoomState.READY);
        Language.SUCCESS_STARTED_ROOM.send(teacher).perform();
        teacher.teleport(room.getSpawn());
        teacher.getInventory().addItem(ItemBuilder.TEACHER_MANAGING_TOOL.apply(room));
        plugin.inventories().sync();
    }

    @EventHandler
    public void onBegin(RoomTeachEvent event) {
        Room room = event.getRoom();
        Player teacher = room.getTeacher();
        // A room without a teacher ignores the teach event, since there is no one to message or to
        // give the teacher inventory to.
        if(teacher == null)
            return;

        room.setDate(System.currentTimeMillis());
        room.setState(RoomState.BUSY);
        Language.SUCCESS_STARTED_LESSON.send(teacher).perform();
        Language.TRIGGER_STARTED_LESSON.send(room.getPlayers(), teacher).perform();
        Language.TRIGGER_STARTED_LESSON.send(room.getAssistants(), teacher).perform();

        TeacherInventory.create(teacher, manager.viewing().get(teacher));
        plugin.inventories().sync();
    }

    @EventHandler
    public void onEnd(RoomEndEvent event) {
        RoomListener.handleEndRoom(event.getRoom(), 0);
    }

    /**
     * Ends a running lesson. A reason of 2 sends the students TRIGGER_TEACHER_LEFT instead of the
     * usual end messages, a reason of 1 skips the commands and payments, and any other value, such
     * as the 0 passed by onEnd, gives the normal messages and the rewards.
     */
    public static void handleEndRoom(Room room, int reason) {
        Player teacher = room.getTeacher();
        // Copies the assistants before room.shutdown() runs, so rewards go to those present when
        // the method began, whatever shutdown does to the room's own set.
        Set<Player> assistants = new HashSet<>(room.getAssistants());
        // With no teacher, or a state that is not running, nothing happens: no messages,
        // teleports, shutdown or rewards.
        if (teacher == null || !room.getState().isRunning())
            return;

        if (reason == 2) {
            Language.TRIGGER_TEACHER_LEFT.send(Room.students(room), teacher).perform();
        } else {
            Language.SUCCESS_ENDED_LESSON.send(teacher).perform();
            Language.TRIGGER_ENDED_LESSON.send(Room.students(room), null).perform();
        }

        // Everyone in Room.whole(room) goes to the configured main spawn before the room is shut
        // down.
        Room.whole(room).forEach(player -> player.teleport(Config.getLocation("location.main-spawn")));

        room.shutdown();
        plugin.inventories().sync();

        // Rewards are skipped only when the reason is 1. Each configured teacher command, with
        // [player] replaced by the teacher's name, runs as the console, and each copied assistant
        // gets the assistant list the same way.
        if (reason != 1) {
            // Commands
            Utils.replace(teacher, Grades.getCommands("teacher"), "[player]", teacher.getName()).forEach(command -> Bukkit.dispatchCommand(plugin.getServer().getConsoleSender(), command));
            assistants.forEach(assistant -> Utils.replace(assistant, Grades.getCommands("assistant"), "[player]", assistant.getName()).forEach(command -> Bukkit.dispatchCommand(plugin.getServer().getConsoleSender(), command)));

            // Economy (vault)
            if (Dependencies.isVault()) {
                Economy econ = plugin.economy();

                // The teacher is paid the configured teacher amount. A failed response only prints
                // a console message and does not stop the assistants' payments.
                EconomyResponse response = econ.depositPlayer(teacher, Grades.getMoney("teacher"));
                if (response.transactionSuccess()) {
                    Language.TRIGGER_RECEIVED_MONEY.send(teacher).replace("[money]", econ.format(Grades.getMoney("teacher"))).replace("[balance]", econ.format(econ.getBalance(teacher))).perform();
                } else {
                    Utils.print("&aClassrooms &8> &fAn error occurred while giving money to a player when grading (unsuccessful).");
                }

                // Each assistant is paid on its own, so one failed deposit is logged and the loop
                // goes on to the next.
                assistants.forEach(assistant -> {
                    EconomyResponse assistantResponse = econ.depositPlayer(assistant, Grades.getMoney("assistant"));
                    if (assistantResponse.transactionSuccess()) {
                        Language.TRIGGER_RECEIVED_MONEY.send(assistant).replace("[money]", econ.format(Grades.getMoney("assistant"))).replace("[balance]", econ.format(econ.getBalance(assistant))).perform();
                    } else {
                        Utils.print("&aClassrooms &8> &fAn error occurred while giving money to a player when grading (unsuccessful).");
                    }
                });
            }
        }
    }
}
