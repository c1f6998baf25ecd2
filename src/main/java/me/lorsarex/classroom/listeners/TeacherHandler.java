/*
 * Teacher-side room controls: three toggles each flip one room flag and broadcast the new state to
 * everyone in the room, while item giving and grading register a pending Task or ArgumentTask for
 * the teacher, send a prompt, and run their callback later with the teacher's answer. Both
 * callbacks reopen the teacher inventory afterwards.
 */
package me.lorsarex.classroom.listeners;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.inventories.types.TeacherInventory;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.utils.task.ArgumentTask;
import me.lorsarex.classroom.utils.task.Task;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TeacherHandler {

    private static final Classroom plugin = Classroom.plugin();

    // Magic allowed for a class
    public static void toggleMagicAllowed(Room room) {
        // The message below is chosen from the flag read back after this call, so a true value
        // means it was just switched on.
        room.allowMagic(!room.isMagicAllowed());

        // Send the trigger messages
        if (room.isMagicAllowed()) Language.TRIGGER_MAGIC_ALLOWED.send(Room.whole(room), null).perform();
        else Language.TRIGGER_MAGIC_NOT_ALLOWED.send(Room.whole(room), null).perform();
    }

    // Talking allowed for a class
    public static void toggleTalkingAllowed(Room room) {
        room.allowTalking(!room.isTalkingAllowed());

        // Send the trigger messages
        if (room.isTalkingAllowed()) Language.TRIGGER_TALKING_ALLOWED.send(Room.whole(room), null).perform();
        else Language.TRIGGER_TALKING_NOT_ALLOWED.send(Room.whole(room), null).perform();
    }

    // Raising hand allowed for a class
    public static void toggleRaisingHandAllowed(Room room) {
        room.allowRaisingHand(!room.isRaisingHandAllowed());

        // Send the trigger messages
        if (room.isRaisingHandAllowed()) Language.TRIGGER_RAISING_HAND_ALLOWED.send(Room.whole(room), null).perform();
        else Language.TRIGGER_RAISING_HAND_NOT_ALLOWED.send(Room.whole(room), null).perform();
    }

    // Give an item to all students of the class
    public static void handleItemGiving(Player player, Room room) {
        Task.create(player, ItemStack.class, (pl, it) -> {
            // Only the room's players receive the item; the teacher and assistants are not part of
            // room.getPlayers().
            room.getPlayers().forEach(pl1 -> pl1.getInventory().addItem(it));

            Language.SUCCESS_GAVE_ITEM.send(player).perform();
            Language.TRIGGER_ITEM_HAS_BEEN_GIVEN.send(room.getPlayers(), null).perform();

            TeacherInventory.create(player, room);
        });

        Language.TASK_RIGHT_CLICK_ITEM.send(player).perform();
    }

    // A student has been graded
    public static void handleGrading(Player player, Player argument) {
        ArgumentTask.create(player, argument, String.class, (players, val) -> {
            // The maximum is read inside the callback, so the check uses the setting in force when
            // the answer arrives.
            int maxGrade = Config.SETTINGS_MAX_GRADES;

            int grade;

            // Text that is not a whole number, such as "A", ends the callback without grading
            // anyone.
            try { grade = Integer.parseInt(val); }
            catch (NumberFormatException ignored) {
                Language.ERROR_NOT_AN_INTEGER.send(player).perform();
                return;
            }

            // Invalid grade
            if (grade > maxGrade || grade < 0) {
                Language.ERROR_NOT_AN_INTEGER.send(player).perform();
                return;
            }

            // Handle the player's grading
            PlayerHandler.handleGraded(argument, grade);

            Language.SUCCESS_GRADED_PLAYER.send(player).perform();

            // Reopens the teacher menu for whichever room the teacher is viewing.
            TeacherInventory.create(player, plugin.inventories().viewing().get(player));
        });

        // The [max] placeholder comes from the same setting the callback checks.
        Language.TASK_GIVE_GRADE.send(player).replace("[max]", String.valueOf(Config.SETTINGS_MAX_GRADES)).perform();
    }
}
