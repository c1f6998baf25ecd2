/*
 * Checks what quitting during a Math lesson does. A teacher leaving ends the lesson with a
 * teacher-left message and frees the room for another teacher. Students and assistants who leave
 * go to the main spawn and are removed from the room's player, assistant and raised-hand sets. A
 * seated student is unseated and also sent to the main spawn.
 */
package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import me.lorsarex.classroom.rooms.Room;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class QuitTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
        createRoom("Math", false);
    }

    @Test
    void teacherQuittingEndsTheClassAsTeacherLeft() {
        startLesson("teach", false);
        joinLesson("sam");
        // Slot 15 begins the lesson first, so the quit hits a running lesson; the plain end
        // message must not appear.
        List<String> out = run("teach click 15", "quit teach");
        assertSees(out, "[sam] Classroom > The teacher left the room");
        assertNotSees(out, "The lesson has ended");
        // LIME_WOOL in slot 0 shows Math back to enabled and open to the next teacher.
        assertSees(run("join ann classroom.teacher", "ann /rooms"), "0 LIME_WOOL Math");
    }

    @Test
    void studentAndAssistantQuittingLeaveTheRoom() {
        startLesson("tina", false);
        joinLesson("sue");
        // ava becomes an assistant through slot 29, tina begins the lesson and allows hands with
        // slot 21, and sue raises hers.
        run("join ava classroom.teacher", "ava /rooms", "ava click 0", "ava click 29", "tina click 15", "tina click 21", "sue /rh");
        Room room = Room.fromKey("Math");
        assertEquals(Set.of(server.getPlayer("sue")), room.getWhoRaisedHand());
        List<String> out = run("quit sue", "quit ava");
        assertSees(out, "[sue] teleported to 0.5 64.0 0.5");
        assertSees(out, "[ava] teleported to 0.5 64.0 0.5");
        assertEquals(Set.of(), room.getPlayers());
        assertEquals(Set.of(), room.getAssistants());
        assertEquals(Set.of(), room.getWhoRaisedHand());
        // The lesson keeps running with no students left; the final quit of tina ends it.
        assertTrue(room.getState().isBusy());
        run("quit tina");
    }

    @Test
    void seatedStudentGoesToTheMainSpawnWhenTheTeacherQuits() {
        startLesson("tess", false);
        joinLesson("sid");
        // sid is seated on stairs when tess quits; the checks show he leaves the seat and lands at
        // the main spawn's x of 0.5.
        run("block 12 64 12 OAK_STAIRS", "sid sit 12 64 12", "quit tess");
        assertEquals(0.5, server.getPlayer("sid").getLocation().getX());
        assertFalse(server.getPlayer("sid").isInsideVehicle());
    }
}
