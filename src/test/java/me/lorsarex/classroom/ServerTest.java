package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Plays typed lines on the stand-in server with the plug-in enabled from plugin.yml. Surefire
 * gives each test class its own JVM, so each class starts one server.
 */
abstract class ServerTest {

    /**
     * One folder and server for the whole class, so rooms and player data carry over between test
     * methods.
     */
    @TempDir
    static File data;
    static StandInServer server;

    /**
     * Names given are reported present as extra plug-ins, e.g. Magic or PlaceholderAPI.
     */
    static void start(String... with) {
        server = StandInServer.start(data, with);
    }

    @AfterAll
    static void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Output of all lines in order, so asserts search the whole sequence at once.
     */
    static List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(server.run(line));
        return out;
    }

    static void assertSees(List<String> out, String text) {
        // Matches substrings, so a short text can hit any line that contains it.
        assertTrue(out.stream().anyMatch(line -> line.contains(text)), () -> "no line with \"" + text + "\" in\n" + String.join("\n", out));
    }

    static void assertNotSees(List<String> out, String text) {
        assertTrue(out.stream().noneMatch(line -> line.contains(text)), () -> "a line with \"" + text + "\" in\n" + String.join("\n", out));
    }

    /**
     * An admin sets the main spawn at 0.5 64 0.5, creates the room at 10 64 10 and enables it.
     */
    static void createRoom(String name, boolean walking) {
        run("join admin classroom.admin", "admin /rooms", "admin click 48", "admin move 10 64 10", "admin click 49",
                "admin chat " + name, "admin click 0", "admin click 23");
        // Slot 25 switches the new room from teleportation to walking.
        if (walking) run("admin click 25");
        run("admin close", "admin move 0 64 0");
    }

    /**
     * The teacher starts the only room from its teacher panel; begin also starts teaching.
     */
    static List<String> startLesson(String teacher, boolean begin) {
        List<String> out = run("join " + teacher + " classroom.teacher", teacher + " /rooms", teacher + " click 0", teacher + " click 16");
        if (begin) out.addAll(run(teacher + " click 15"));
        return out;
    }

    /**
     * A student joins the only ready teleportation lesson from /lessons.
     */
    static List<String> joinLesson(String student) {
        // Slot 10 holds the first lesson listed, so only one ready lesson is expected.
        return run("join " + student + " classroom.player", student + " /lessons", student + " click 10");
    }

    /** The slot of the named item in a printed menu, e.g. "  3 LIME_WOOL Chem | ..." gives 3. */
    static String slotOf(List<String> out, String name) {
        // The last matching line wins, so the latest printed menu is used; throws if the name is
        // not shown.
        return out.stream().filter(line -> line.matches(" +\\d+ \\S+ " + name + " \\|.*")).reduce((a, b) -> b).orElseThrow().trim().split(" ")[0];
    }

    /** The player opens the named room from /rooms. */
    static List<String> open(String player, String room) {
        return run(player + " click " + slotOf(run(player + " /rooms"), room));
    }
}
