/*
 * Seeds rooms.yml with an enabled room but no main spawn. Teachers get a red pane in place of the
 * room, and admins get no create button. Once an admin sets the main spawn, the room opens and the
 * create button appears.
 */
package me.lorsarex.classroom;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RoomsOverviewWithoutMainSpawnTest extends ServerTest {

    @BeforeAll
    static void enable() throws Exception {
        // Written before start so that the plug-in loads the room on enable.
        Files.writeString(new File(data, "rooms.yml").toPath(), "rooms:\n  Math:\n    location: {==: org.bukkit.Location, world: world,"
                + " x: 10.0, y: 64.0, z: 10.0, yaw: 0.0, pitch: 0.0}\n    state: ENABLED\n    teleportation: true\n");
        start();
    }

    @Test
    void roomsAreUnavailableUntilTheMainSpawnIsSet() {
        List<String> out = run("join tess classroom.teacher", "tess /rooms", "tess click 0");
        assertSees(out, "0 RED_STAINED_GLASS_PANE");
        assertNotSees(out, "Math");
        assertNotSees(out, "Teacher Panel");
        assertNotSees(run("join head classroom.admin", "head /rooms"), "POPPY");
        out = run("head click 48");
        assertSees(out, "0 LIME_WOOL Math");
        assertSees(out, "49 POPPY Create room");
        assertSees(run("tess click 0"), "[tess] menu \"Teacher Panel\"");
    }
}
