/*
 * Checks that enabling creates the six data files and registers /class, whose help page hides
 * forcejoin from a player. It also checks that enabling reports a failed update check. Stopping
 * the server must end a running lesson without running rewards, close open menus, and save rooms
 * and player data.
 */
package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The stop test disables the plug-in, so it runs last (method names in order). */
@TestMethodOrder(MethodOrderer.MethodName.class)
class StartStopTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
    }

    @Test
    void enablesFromPluginYmlWithItsFilesAndCommands() {
        for (String file : new String[]{"config.yml", "menu.yml", "grades.yml", "language.yml", "rooms.yml", "data.yml"})
            assertTrue(new File(data, file).isFile(), file);
        // start was given no extra plug-ins, so Vault is reported as missing.
        assertSees(server.output(), "Vault: false");
        List<String> out = run("join bob classroom.player", "bob /class help");
        assertSees(out, "[bob] > Help page");
        assertSees(out, "/class stats / View your statistics.");
        assertNotSees(out, "forcejoin");
        // The update check runs asynchronously, so its message appears only after pending async
        // tasks finish.
        server.awaitAsync();
        assertSees(server.output(), "[console] Classrooms > An error occurred while checking for updates.");
    }

    @Test
    void stopEndsTheRunningClassWithoutRewardsClosesMenusAndSaves() throws Exception {
        createRoom("Math", false);
        startLesson("teach", false);
        joinLesson("amy");
        // The lesson begins, so the stop has a running lesson to end.
        run("teach click 15");
        String amy = server.getPlayer("amy").getUniqueId().toString();
        // Output from before the stop is skipped by index.
        int mark = server.output().size();
        server.stop();
        List<String> out = server.output().subList(mark, server.output().size());
        assertSees(out, "[teach] Classroom > You ended this lesson!");
        assertSees(out, "[amy] Classroom > The lesson has ended.");
        assertSees(out, "[teach] menu closed");
        // No reward command runs when the server stops.
        assertNotSees(out, "[server] ran:");
        YamlConfiguration rooms = yaml("rooms.yml");
        // The room is saved as enabled, not ready or busy, and keeps its spawn x of 10.
        assertEquals("ENABLED", rooms.getString("rooms.Math.state"));
        assertEquals(10.0, ((Location) rooms.get("rooms.Math.location")).getX());
        // amy's statistics are stored under her UUID.
        assertTrue(yaml("data.yml").isSet("data." + amy + ".classes-attended"));
    }

    private static YamlConfiguration yaml(String file) throws Exception {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(new File(data, file));
        return yaml;
    }
}
