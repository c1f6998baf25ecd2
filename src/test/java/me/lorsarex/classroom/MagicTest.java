/*
 * Checks with the Magic plug-in loaded that a lesson blocks every spell until the teacher allows
 * them, that a player outside the lesson casts freely, and that CLASS stays refused even after
 * spells are allowed.
 */
package me.lorsarex.classroom;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MagicTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start("Magic");
        createRoom("Potions", false);
    }

    @Test
    void spellsInClassOnlyWhenTheTeacherAllowsThemAndNeverBlockedOnes() {
        assertSees(server.output(), "Magic: true");
        startLesson("teach", false);
        joinLesson("harry");
        // Slot 15 begins the lesson; ron never joined it, so his cast goes through while harry's
        // is held back.
        List<String> out = run("teach click 15", "harry cast fireball", "join ron", "ron cast class");
        assertSees(out, "[harry] Classroom > You can't cast any spell at the moment.");
        assertNotSees(out, "[harry] cast fireball");
        assertSees(out, "[ron] cast class");
        // Slot 19 allows spells, yet CLASS is still refused as never allowed.
        out = run("teach click 19", "harry cast fireball", "harry cast CLASS");
        assertSees(out, "[harry] Classroom > You can cast spells in this lesson");
        assertSees(out, "[harry] cast fireball");
        assertSees(out, "[harry] Classroom > This spell is never allowed in class!");
        assertNotSees(out, "[harry] cast CLASS");
    }
}
