/*
 * Tests how students find and join lessons through /lessons. A started room shows as lime wool and
 * joins on click, a walking room shows boots and joins only by walking near its entrance, and
 * entries turn red wool while the student already follows a lesson. Everyone quits after each
 * test.
 */
package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.lorsarex.classroom.rooms.Room;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LessonsTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
        createRoom("Math", false);
        // Art, a walking room with its entrance at 30 64 30, sorts before Math.
        run("admin move 30 64 30", "admin /rooms", "admin click 49", "admin chat Art", "admin click 0", "admin click 23",
                "admin click 25", "admin close");
    }

    /** Everyone quits, which also ends the lessons of the teachers, so each test starts alike. */
    @AfterEach
    void everyoneQuits() {
        server.getOnlinePlayers().forEach(player -> run("quit " + player.getName()));
    }

    /**
     * Reads the room's player list directly instead of relying on chat output.
     */
    private static boolean inRoom(String room, String player) {
        return Room.fromKey(room).getPlayers().contains(server.getPlayer(player));
    }

    @Test
    void studentJoinsAReadyLessonFromTheListAndLeaves() {
        assertSees(run("join sam classroom.player", "sam /lessons"), "[sam] Classroom > There aren't any lessons available");
        run("join teach classroom.teacher", "teach /rooms", "teach click 1", "teach click 16");
        List<String> out = run("sam /lessons");
        assertSees(out, "[sam] menu \"Lessons available\"");
        assertSees(out, "10 LIME_WOOL Math |   / Click on this item to / join this class and follow / this lesson! /   / - Teacher: teach");
        out = run("sam click 10");
        assertSees(out, "[sam] Classroom > You successfully joined the lesson Math!");
        assertSees(out, "[teach] Classroom > sam is now attending the lesson!");
        assertSees(out, "[sam] teleported to 10.0 64.0 10.0");
        assertTrue(inRoom("Math", "sam"));
        // Slot 49 of the lessons menu leaves the current lesson, which sends the student to 0.5
        // 64.0 0.5.
        out = run("sam /lessons", "sam click 49");
        assertSees(out, "[sam] Classroom > You left your lesson.");
        assertSees(out, "[sam] teleported to 0.5 64.0 0.5");
        assertTrue(Room.fromKey("Math").getPlayers().isEmpty());
        // After the teacher's click the lesson is no longer listed as available.
        assertSees(run("teach click 15", "sam /lessons"), "[sam] Classroom > There aren't any lessons available");
    }

    @Test
    void walkingAndBusyLessonsAreShownButNotJoinedByClicking() {
        run("join walker classroom.teacher", "walker move 30 64 30", "walker /rooms", "walker click 0", "walker click 16");
        List<String> out = run("join amy classroom.player", "amy /lessons");
        assertSees(out, "10 LEATHER_BOOTS Art |   / To join this class, walk to / the entrance of the room.");
        assertNotSees(run("amy click 10"), "joined the lesson");
        // Within the radius of 3 but two blocks above the entrance does not join either.
        assertNotSees(run("amy move 34.5 64 30.5", "amy move 31 66 31"), "joined the lesson");
        // At 32 64 31 the student is 2 east and 1 south of the entrance at 30 64 30, on the same
        // level and about 2.24 blocks away, so walking in joins. 34.5 64 30.5 was about 4.53 away,
        // too far.
        assertSees(run("amy move 32 64 31"), "[amy] Classroom > You successfully joined the lesson Art!");
        assertTrue(inRoom("Art", "amy"));
        run("join tom classroom.teacher", "tom /rooms", "tom click 1", "tom click 16");
        out = run("amy /lessons");
        assertSees(out, "RED_WOOL Art |   / You are currently already / following a lesson.");
        assertSees(out, "RED_WOOL Math");
        // While the student follows Art, clicking either red entry joins nothing, and Math stays
        // empty.
        assertNotSees(run("amy click 10", "amy click 11"), "joined the lesson");
        assertEquals(Room.fromKey("Art"), Room.fromPlayer(server.getPlayer("amy")));
        assertTrue(Room.fromKey("Math").getPlayers().isEmpty());
    }
}
