package me.lorsarex.classroom;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TeacherPanelTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
    }

    @Test
    void walkingRoomStartsOnlyAroundItsEntrance() {
        createRoom("Art", true);
        assertSees(run("join teach classroom.teacher", "teach /rooms", "teach click 0"), "16 BOOK Start lesson |   / In this room, walking mode");
        assertSees(run("teach move 11 64 10", "teach click 0"), "16 ENCHANTED_BOOK Start lesson");
    }
}
