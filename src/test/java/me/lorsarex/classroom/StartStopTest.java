package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartStopTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
    }

    @Test
    void enablesFromPluginYmlWithItsFilesAndCommands() {
        for (String file : new String[]{"config.yml", "menu.yml", "grades.yml", "language.yml", "rooms.yml", "data.yml"})
            assertTrue(new File(data, file).isFile(), file);
        assertSees(server.output(), "Vault: false");
        List<String> out = run("join bob classroom.player", "bob /class help");
        assertSees(out, "[bob] > Help page");
        assertSees(out, "/class stats / View your statistics.");
        assertNotSees(out, "forcejoin");
    }
}
