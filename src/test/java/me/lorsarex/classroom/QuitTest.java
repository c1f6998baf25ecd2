package me.lorsarex.classroom;

import java.util.List;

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
        List<String> out = run("teach click 15", "quit teach");
        assertSees(out, "[sam] Classroom > The teacher left the room");
        assertNotSees(out, "The lesson has ended");
        assertSees(run("join ann classroom.teacher", "ann /rooms"), "0 LIME_WOOL Math");
    }
}
