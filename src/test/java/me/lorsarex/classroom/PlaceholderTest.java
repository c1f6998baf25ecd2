/*
 * Resolves classroom placeholders through PlaceholderAPI, both for a student in a lesson and for a
 * player in no room.
 */
package me.lorsarex.classroom;

import java.util.List;

import me.lorsarex.classroom.managers.PlayerData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlaceholderTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start("PlaceholderAPI");
        createRoom("Biology", false);
        // A second room, Zoology, is created, so totalrooms reads 2.
        run("admin /rooms", "admin click 49", "admin chat Zoology", "admin close");
    }

    @Test
    void classroomPlaceholdersResolveForStudentsAndOthers() {
        assertSees(server.output(), "PlaceholderAPI: true");
        startLesson("teach", false);
        joinLesson("bob");
        PlayerData data = Classroom.api().getPlayerData(server.getPlayer("bob"));
        data.setClassesAttended(2);
        data.setScore(15);
        String line = "%classroom_player_room%/%classroom_player_teacher%/%classroom_player_classesattended%/%classroom_player_average%/%classroom_totalrooms%";
        // With 2 classes attended and a score of 15, bob's average reads 75.0; eve is in no
        // lesson, so she gets None, Nobody and zeros.
        List<String> out = run("papi bob " + line, "join eve", "papi eve " + line);
        assertSees(out, "[papi] Biology/teach/2/75.0/2");
        assertSees(out, "[papi] None/Nobody/0/0.0/2");
    }
}
