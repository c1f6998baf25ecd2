/*
 * Tests the /class command: tab completion, help, leave, stats, reload and forcejoin, with their
 * permission checks. enable writes data.yml with stats for one player before the plugin starts, so
 * stats can be read without any lesson. After each test everyone quits, so every test sets up its
 * own players.
 */
package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import me.lorsarex.classroom.rooms.Room;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClassCommandTest extends ServerTest {

    @BeforeAll
    static void enable() throws Exception {
        // nameUUIDFromBytes on "OfflinePlayer:" plus the name gives the id an offline-mode server
        // assigns, so the stored stats belong to that joining player.
        UUID sam = UUID.nameUUIDFromBytes("OfflinePlayer:sam".getBytes());
        Files.writeString(new File(data, "data.yml").toPath(),
                "data:\n  " + sam + ":\n    total-score: 15\n    classes-attended: 2\n");
        start();
        createRoom("Math", false);
        // Tests that need admin join it again with the permissions they want.
        run("quit admin");
    }

    /** Everyone quits, which also ends the lesson of a teacher, so each test starts alike. */
    @AfterEach
    void everyoneQuits() {
        server.getOnlinePlayers().forEach(player -> run("quit " + player.getName()));
    }

    @Test
    void forcejoinCompletesEachNameOnce() {
        run("join admin classroom.admin classroom.player", "join bob classroom.player");
        // Each online name appears once in the completions.
        assertEquals(java.util.List.of("[admin] tab: admin, bob"), run("admin tab /class forcejoin "));
    }

    @Test
    void teacherForcejoinsAndStudentUsesHelpStatsLeaveWhileAdminReloads() {
        startLesson("teach", false);
        run("join sam classroom.player", "join admin classroom.admin");
        assertSees(run("teach /class forcejoin sam"), "[sam] Classroom > You successfully joined the lesson Math!");
        assertTrue(Room.fromKey("Math").getPlayers().contains(server.getPlayer("sam")));
        assertEquals(List.of("[sam] tab: help, leave, stats"), run("sam tab /class "));
        assertSees(run("sam /class"), "[sam] /class leave / Leave your current lesson.");
        assertSees(run("sam /class leave"), "[sam] Classroom > You left your lesson.");
        assertTrue(Room.fromKey("Math").getPlayers().isEmpty());
        // The reload happens between leaving and reading stats, and the stored stats must still
        // show afterwards.
        assertSees(run("admin /class reload"), "[admin] Classroom > Reloaded the plugin (");
        List<String> out = run("sam /class stats");
        assertSees(out, "[sam] > Stats of sam");
        assertSees(out, "[sam] - Classes attended: 2");
        assertSees(out, "[sam] - Average score: 75%");
    }

    @Test
    void commandsRefusedWithoutPermissionOrFromTheConsole() {
        run("join nobody", "join pupil classroom.player");
        for (String sub : new String[]{"help", "leave", "stats"})
            assertSees(run("nobody /class " + sub), "[nobody] Classroom > You don't have the permission");
        // Without any permission, the completion list is empty.
        assertEquals(List.of("[nobody] tab:"), run("nobody tab /class "));
        assertSees(run("pupil /class reload"), "[pupil] Classroom > You don't have the permission");
        assertSees(run("pupil /class forcejoin nobody"), "[pupil] Classroom > You don't have the permission");
        assertSees(run("console /class help"), "[console] Classroom > Only players can do that!");
    }

    @Test
    void forcejoinNeedsATeachingSenderAndAFreePlayer() {
        run("join tom classroom.teacher", "join kid classroom.player", "join guest");
        // Each refusal is tested in turn: sender not teaching, no argument, unknown player, player
        // without permission, and player already in the lesson.
        assertSees(run("tom /class forcejoin kid"), "[tom] Classroom > You're not teaching currently!");
        run("tom /rooms", "tom click 0", "tom click 16");
        assertSees(run("tom /class forcejoin"), "[tom] Classroom > You used the command wrong.");
        assertSees(run("tom /class forcejoin ghost"), "[tom] Classroom > The argument you used");
        assertSees(run("tom /class forcejoin guest"), "[tom] Classroom > The player you specified doesn't have the permission");
        run("tom /class forcejoin kid");
        List<String> out = run("tom /class forcejoin kid");
        assertSees(out, "[tom] Classroom > This player is already following");
        // The repeated forcejoin sends nothing to the student.
        assertNotSees(out, "[kid]");
    }

    @Test
    void onlyAdminsSeeTheStatsOfAnotherPlayer() {
        run("join boss classroom.admin", "join kid classroom.player");
        assertSees(run("boss /class stats kid"), "[boss] > Stats of kid");
        // A non-admin who asks for another player's stats gets their own stats, not a refusal.
        assertSees(run("kid /class stats boss"), "[kid] > Stats of kid");
    }
}
