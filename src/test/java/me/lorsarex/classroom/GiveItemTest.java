/*
 * Tests the give-item action. After the teacher picks it in the panel, the menu closes and the
 * next right-click copies the held item to every student and reopens the panel. The managing tool
 * itself is refused. After each test the teacher quits, ending Math.
 */
package me.lorsarex.classroom;

import java.util.List;

import me.lorsarex.classroom.rooms.Room;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GiveItemTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
        createRoom("Math", false);
    }

    /** The teacher of the shared room leaves, which ends the lesson, so each test starts a fresh one. */
    @AfterEach
    void teacherLeaves() {
        if (Room.fromKey("Math").getTeacher() != null) run("quit " + Room.fromKey("Math").getTeacher().getName());
    }

    @Test
    void everyStudentGetsTheItemTheTeacherRightClicks() {
        startLesson("tia", false);
        joinLesson("ann");
        joinLesson("ben");
        List<String> out = run("tia click 15", "tia click 25");
        assertSees(out, "[tia] Classroom > Please right-click with the item you want to give.");
        assertSees(out, "[tia] menu closed");
        out = run("tia hold DIAMOND Prize", "tia use");
        assertSees(out, "[tia] Classroom > The item has been given to all players.");
        assertSees(out, "[ann] Classroom > You got an item from the teacher.");
        assertSees(out, "[tia] menu \"Teacher Panel\"");
        assertSees(run("ann inv"), "0 DIAMOND Prize |");
        assertSees(run("ben inv"), "0 DIAMOND Prize |");
        // The give mode is spent by one use: the next right-click with an apple reaches no
        // student.
        assertNotSees(run("tia hold APPLE", "tia use", "ann inv"), "APPLE");
    }

    @Test
    void managingToolIsNeverGiven() {
        startLesson("tim", false);
        joinLesson("cid");
        List<String> out = run("tim click 15", "tim click 25", "tim use", "cid inv");
        assertSees(out, "[tim] Classroom > This item can't be given to your students!");
        assertNotSees(out, "ARMOR_STAND");
        assertNotSees(out, "[cid] Classroom > You got an item");
        // After the refusal, using the tool opens the panel as usual.
        assertSees(run("tim use"), "[tim] menu \"Teacher Panel\"");
    }
}
