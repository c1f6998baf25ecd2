/*
 * Seeds 29 enabled rooms and lets 28 teachers each put one in ready mode. The 29th teacher gets a
 * BOOK that explains the cap of 28 and cannot start. After one lesson leaves ready mode, the
 * button returns as an ENCHANTED_BOOK.
 */
package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TeacherPanelReadyCapTest extends ServerTest {

    /** R01 to R29 are enabled teleportation rooms, in slots 0 to 28 of /rooms once head sets the main spawn. */
    @BeforeAll
    static void enable() throws Exception {
        // All 29 rooms are written to rooms.yml before start so that the plug-in loads them on
        // enable.
        StringBuilder rooms = new StringBuilder("rooms:\n");
        for (int i = 1; i <= 29; i++)
            rooms.append(String.format("  R%02d:\n    location: {==: org.bukkit.Location, world: world, x: 10.0, y: 64.0, z: 10.0,"
                    + " yaw: 0.0, pitch: 0.0}\n    state: ENABLED\n    teleportation: true\n", i));
        Files.writeString(new File(data, "rooms.yml").toPath(), rooms);
        start();
        // head sets the main spawn, which makes the rooms available.
        run("join head classroom.admin", "head /rooms", "head click 48", "head close");
    }

    @Test
    void atMostTwentyEightRoomsAreReadyAtOnce() {
        for (int i = 1; i <= 28; i++) {
            String teacher = String.format("c%02d", i);
            // Teacher cNN opens the room in slot NN minus 1 and starts it; for example, c01 takes
            // slot 0, which is R01.
            assertSees(run("join " + teacher + " classroom.teacher", teacher + " /rooms", teacher + " click " + (i - 1), teacher + " click 16"),
                    "[" + teacher + "] Classroom > Started the class!");
        }
        assertSees(run("join c29 classroom.teacher", "c29 /rooms", "c29 click 28"),
                "16 BOOK Start lesson |   / There can be at most 28 lessons / that are in ready mode.");
        // Clicking anyway does not start a class, and R29 stays enabled.
        assertNotSees(run("c29 click 16"), "Started the class");
        assertEquals(RoomState.ENABLED, Room.fromKey("R29").getState());
        // c01 begins its lesson with slot 15, which moves R01 from ready to busy and frees a ready
        // place.
        run("c01 click 15");
        assertSees(run("c29 click 0"), "16 ENCHANTED_BOOK Start lesson");
    }
}
