/*
 * Checks the armor stand that a teacher holds as a managing tool in the shared Math room. Using it
 * opens the Teacher Panel, and it cannot be dropped. An assistant's stand works the same way. Once
 * another teacher takes over, the former teacher's stand no longer opens the panel and drops like
 * any other item.
 */
package me.lorsarex.classroom;

import java.util.List;

import me.lorsarex.classroom.rooms.Room;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ManagingToolTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
        createRoom("Math", false);
    }

    /** The teacher of the shared room leaves, which ends the lesson, so each test starts a fresh one. */
    @AfterEach
    void teacherLeaves() {
        // Guarded because getTeacher can return null, and then there is nobody to quit.
        if (Room.fromKey("Math").getTeacher() != null) run("quit " + Room.fromKey("Math").getTeacher().getName());
    }

    @Test
    void toolOpensTheTeacherPanelAndCannotBeDropped() {
        startLesson("tom", false);
        // startLesson leaves the panel open, so it is closed before the stand is used to reopen
        // it.
        List<String> out = run("tom close", "tom use");
        assertSees(out, "[tom] menu \"Teacher Panel\"");
        assertSees(out, "4 PAINTING Info |   / Here, you can see some / information about this room /   / - Name: Math / - Teacher: tom");
        out = run("tom close", "tom drop", "tom inv");
        assertNotSees(out, "dropped");
        // The stand is still in slot 0 after the drop attempt.
        assertSees(out, "  0 ARMOR_STAND Math |");
    }

    @Test
    void assistantsToolWorksTooWhileOtherItemsAndAFormerTeachersToolDrop() {
        startLesson("tim", false);
        // ida joins as a teacher and becomes an assistant through slot 29 of Math's panel.
        run("join ida classroom.teacher", "ida /rooms", "ida click 0", "ida click 29");
        List<String> out = run("ida use", "ida close", "ida drop");
        assertSees(out, "[ida] menu \"Teacher Panel\"");
        assertNotSees(out, "dropped");
        // Slot 28 makes otto take over as teacher, so tim's stand no longer opens the panel and
        // can be dropped.
        run("join otto classroom.teacher", "otto /rooms", "otto click 0", "otto click 28");
        out = run("tim use", "tim drop", "otto hold DIAMOND", "otto drop");
        assertNotSees(out, "[tim] menu");
        assertSees(out, "[tim] dropped ARMOR_STAND");
        assertSees(out, "[otto] dropped DIAMOND");
    }
}
