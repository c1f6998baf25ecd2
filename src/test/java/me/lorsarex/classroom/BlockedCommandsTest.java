/*
 * Checks the block-commands setting. enable writes config.yml with the setting on before the
 * plugin starts, then sets up a teacher, a student in Math and an outsider. blockCommands rewrites
 * only that key and reloads the plugin through the admin command, so a test can switch it off and
 * turn it back on in finally.
 */
package me.lorsarex.classroom;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BlockedCommandsTest extends ServerTest {

    @BeforeAll
    static void enable() throws Exception {
        // The file is written before start() so the plugin reads the setting when it is enabled.
        Files.writeString(new File(data, "config.yml").toPath(), "settings:\n  block-commands: true\n");
        start();
        createRoom("Math", false);
        startLesson("teach", false);
        joinLesson("sam");
        run("join bob classroom.player");
    }

    private static void blockCommands(boolean block) throws Exception {
        File file = new File(data, "config.yml");
        YamlConfiguration yaml = new YamlConfiguration();
        // The file is loaded first so any other keys survive the rewrite.
        yaml.load(file);
        yaml.set("settings.block-commands", block);
        yaml.save(file);
        run("admin /class reload");
    }

    @Test
    void studentsMayOnlyUseTheAllowedCommands() {
        List<String> out = run("sam /spawn");
        assertSees(out, "[sam] Classroom > This command isn't allowed while in class!");
        assertNotSees(out, "Unknown command");
        // /rh gets through the filter and reaches the plugin, which refuses it for a different
        // reason.
        assertSees(run("sam /rh"), "[sam] Classroom > Raising your hand is not allowed at the moment!");
        assertSees(run("bob /spawn"), "[bob] Unknown command.");
        // Only the student in the lesson is stopped; the outsider and the teacher get the server's
        // normal unknown-command reply.
        assertSees(run("teach /spawn"), "[teach] Unknown command.");
    }

    @Test
    void nothingIsBlockedWhenTheSettingIsOff() throws Exception {
        blockCommands(false);
        try {
            List<String> out = run("sam /spawn");
            assertSees(out, "[sam] Unknown command.");
            assertNotSees(out, "isn't allowed");
        } finally {
            blockCommands(true);
        }
    }
}
