/*
 * Drives a started test server through scripted player actions to check that grading a student and
 * ending a lesson dispatch server give commands and print neither an earnings message nor an
 * exception. enable writes config.yml before start(), so the plug-in reads a zero minimum lesson
 * time at startup, and then creates the one room the test uses.
 */
package me.lorsarex.classroom;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TeacherPanelWithoutVaultOrMagicTest extends ServerTest {

    @BeforeAll
    static void enable() throws Exception {
        Files.writeString(new File(data, "config.yml").toPath(), "conditions:\n  teaching:\n    min-lesson-time-seconds: 0\n");
        start();
        createRoom("Math", false);
    }

    @Test
    void gradeAndLessonEndRunTheRewardCommandsWithoutMoneyOrMagicToggle() {
        startLesson("tom", false);
        joinLesson("ann");
        run("join ida classroom.teacher", "ida /rooms", "ida click 0", "ida click 29");
        List<String> out = run("tom click 15", "tom click 34", "tom click 0", "tom chat 6");
        assertSees(out, "  19 RED_STAINED_GLASS_PANE");
        assertSees(out, "[ann] Classroom > You have been graded 6/10!");
        assertSees(out, "[server] ran: give ann diamond 6");
        // The new output is appended to out so that the assertNotSees checks below also cover the
        // end of the lesson.
        out.addAll(run("tom click 15"));
        assertSees(out, "[tom] Classroom > You ended this lesson!");
        assertSees(out, "[server] ran: give tom diamond 10");
        assertSees(out, "[server] ran: give ida diamond 10");
        assertNotSees(out, "You earned");
        assertNotSees(out, "Exception");
    }
}
