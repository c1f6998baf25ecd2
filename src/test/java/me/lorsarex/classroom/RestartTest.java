/*
 * Checks what a fresh start reads back from the data folder. Rooms, their state and walking mode,
 * and player statistics all return. A room name containing a dot survives. Settings files with
 * YAML errors make the plug-in disable itself and are left byte for byte as written. Each start
 * runs in its own JVM through play, which feeds typed lines to the server and returns everything
 * it printed.
 */
package me.lorsarex.classroom;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A JVM holds one plug-in instance, so each start runs the stand-in's runner in its own JVM on the same data folder. */
class RestartTest extends ServerTest {

    /**
     * Launches standin.Main with the current java binary and classpath on the given folder, with
     * stderr merged into the output. The lines go to stdin, and the stream is closed so input
     * ends. All output is read before waitFor so a full pipe cannot stall the child; a run longer
     * than 60 seconds fails the test.
     */
    private static List<String> play(File folder, String... lines) throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.Main", "--data", folder.getPath())
                .redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(String.join("\n", lines).getBytes(UTF_8));
        }
        List<String> out = List.of(new String(process.getInputStream().readAllBytes(), UTF_8).split("\n"));
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return out;
    }

    @Test
    void roomsAndPlayerDataAreReadBackAfterARestart() throws Exception {
        // The admin sets the spawn and creates Physics at 10 64 10, then enables it (23) and sets
        // walking mode (25). teach starts it from the entrance and bob stands beside it. After the
        // lesson begins, teach uses slot 34, then slot 0, and sends 8 in chat; the second run
        // reads this back as an 80% average over one class.
        play(data, "join admin classroom.admin", "admin /rooms", "admin click 48", "admin move 10 64 10", "admin click 49",
                "admin chat Physics", "admin click 0", "admin click 23", "admin click 25", "admin close",
                "join teach classroom.teacher", "teach move 10 64 10", "teach /rooms", "teach click 0", "teach click 16",
                "join bob classroom.player", "bob move 10 64 11", "teach click 15", "teach click 34", "teach click 0", "teach chat 8");
        // Second run on the same folder, so these lines can only come from what the first run
        // saved.
        List<String> out = play(data, "join bob classroom.player", "bob /class stats", "join admin classroom.admin", "admin /rooms", "admin click 0");
        assertSees(out, "Loaded 1 rooms.");
        assertSees(out, "[bob] - Classes attended: 1");
        assertSees(out, "[bob] - Average score: 80%");
        assertSees(out, "23 LIME_STAINED_GLASS State |   / - State: enabled");
        assertSees(out, "25 LIGHT_BLUE_STAINED_GLASS Walking |   / - State: walking");
    }

    @Test
    void aRoomNameWithADotIsReadBack(@TempDir File folder) throws Exception {
        // Chem.1 is created and, on restart, must come back as one room named Chem.1 in slot 0.
        play(folder, "join admin classroom.admin", "admin /rooms", "admin click 48", "admin click 49", "admin chat Chem.1");
        List<String> out = play(folder, "join admin classroom.admin", "admin /rooms");
        assertSees(out, "Loaded 1 rooms.");
        assertSees(out, "0 RED_WOOL Chem.1 |");
    }

    @Test
    void settingsFilesWithAYamlErrorAreLeftAsTheAdminWroteThem(@TempDir File folder) throws Exception {
        // The extra indentation and unclosed bracket make this text invalid YAML.
        String broken = "settings:\n  max-grades: 20\n   typo: [\n";
        String[] files = {"config.yml", "menu.yml", "grades.yml", "language.yml"};
        for (String file : files) Files.writeString(new File(folder, file).toPath(), broken);
        assertSees(play(folder, "join admin classroom.admin"), "Classrooms > Disabling the plugin.");
        // Each file must still hold the exact text, so the plug-in did not overwrite it with
        // defaults.
        for (String file : files) assertEquals(broken, Files.readString(new File(folder, file).toPath()), file);
    }
}
