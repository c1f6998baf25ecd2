package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClassCommandTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
    }

    @Test
    void forcejoinCompletesEachNameOnce() {
        run("join admin classroom.admin classroom.player", "join bob classroom.player");
        assertEquals(java.util.List.of("[admin] tab: admin, bob"), run("admin tab /class forcejoin "));
    }
}
