/*
 * Tests the in-room chat. Lines from a teacher, an assistant or a student reach only members of
 * the same room and carry role formats, while outsiders keep the server's normal chat. enable
 * creates Art at a second position, and it sorts before Math in /rooms, which is why mathLesson
 * clicks slot 1. After each test all players quit, so every test builds its own lesson.
 */
package me.lorsarex.classroom;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ChatTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
        createRoom("Math", false);
        run("admin move 20 64 20", "admin /rooms", "admin click 49", "admin chat Art", "admin click 0", "admin click 23",
                "admin close");
    }

    /** Everyone quits, which also ends the lessons of the teachers, so each test starts alike. */
    @AfterEach
    void everyoneQuits() {
        server.getOnlinePlayers().forEach(player -> run("quit " + player.getName()));
    }

    /** The teacher starts Math (slot 1 of /rooms, after Art) and pulls the students in. */
    private static void mathLesson(String teacher, String... students) {
        // Slot 16 of the room menu is Start lesson, so this starts Math with the given teacher.
        run("join " + teacher + " classroom.teacher", teacher + " /rooms", teacher + " click 1", teacher + " click 16");
        // Students are pulled in with /class forcejoin, which needs the teacher's lesson to be
        // running already.
        for (String student : students) run("join " + student + " classroom.player", teacher + " /class forcejoin " + student);
    }

    @Test
    void roomChatUsesTheFormatsAndStaysInTheRoom() {
        mathLesson("teach", "sam");
        run("join bob classroom.player");
        List<String> out = run("teach chat Open your books");
        assertSees(out, "[sam] (Teacher) teach > Open your books");
        assertNotSees(out, "[bob]");
        out = run("sam chat hi");
        // Talking is off when the lesson starts, so the student's line is refused and not
        // delivered; the teacher's click on slot 20 below allows it.
        assertSees(out, "[sam] Classroom > Talking is not allowed at the moment!");
        assertNotSees(out, "sam > hi");
        run("teach click 20");
        out = run("sam chat hello");
        assertSees(out, "[teach] sam > hello");
        assertNotSees(out, "[bob]");
        out = run("bob chat anyone?");
        // The outsider's line uses the server's default <name> format and reaches no one in the
        // room.
        assertSees(out, "[bob] <bob> anyone?");
        assertNotSees(out, "[sam]");
        assertNotSees(out, "[teach]");
    }

    @Test
    void chosenStudentAnswersOnce() {
        mathLesson("tim", "ann");
        run("tim click 15", "tim click 21", "ann /rh", "tim click 21", "tim click 22");
        assertSees(run("tim click 0"), "[ann] Classroom > ann, please answer the question.");
        // The chosen student may send one chat line; the second one is refused like any student's
        // while talking is off.
        assertSees(run("ann chat forty-two"), "[tim] ann > forty-two");
        List<String> out = run("ann chat and more");
        assertSees(out, "[ann] Classroom > Talking is not allowed at the moment!");
        assertNotSees(out, "[tim]");
    }

    @Test
    void assistantChatsInItsOwnRoomOnly() {
        mathLesson("tom");
        run("join ava classroom.teacher", "ava /rooms", "ava click 1", "ava click 29");
        run("join arty classroom.teacher", "arty /rooms", "arty click 0", "arty click 16");
        List<String> out = run("ava chat Page ten");
        // The (Assistant) prefix shows that the second teacher joined Math as its assistant rather
        // than teaching it.
        assertSees(out, "[tom] (Assistant) ava > Page ten");
        assertNotSees(out, "[arty]");
        // A teacher in the other room, Art, is heard only inside Art.
        out = run("arty chat Welcome");
        assertSees(out, "[arty] (Teacher) arty > Welcome");
        assertNotSees(out, "[tom]");
        assertNotSees(out, "[ava]");
    }
}
