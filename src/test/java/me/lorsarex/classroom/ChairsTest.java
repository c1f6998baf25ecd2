/*
 * Tests sitting on stairs. A student in the lesson sits on a stair and rides a new armour stand,
 * and that stand is removed when they dismount or quit. seats counts every armour stand in the
 * world, so tests compare the count before and after an action instead of expecting fixed numbers.
 */
package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ChairsTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
        createRoom("Math", false);
        startLesson("teach", false);
        for (String student : new String[]{"sam", "amy", "kid"}) joinLesson(student);
        run("join bob classroom.player");
    }

    /**
     * Counts all armour stands, not only chairs, so callers should rely on differences rather than
     * totals.
     */
    private static List<Entity> seats() {
        return server.getWorld("world").getEntities().stream().filter(e -> e.getType() == EntityType.ARMOR_STAND).toList();
    }

    @Test
    void studentSitsOnAStairAndStandsUpWhenDismounting() {
        run("block 12 64 12 OAK_STAIRS east");
        int seats = seats().size();
        assertSees(run("sam sit 12 64 12"), "[sam] mounted ARMOR_STAND");
        Player sam = server.getPlayer("sam");
        // The stair faces east, and the sitter is turned to yaw -90.
        assertEquals(-90, sam.getLocation().getYaw());
        assertEquals(seats + 1, seats().size());
        assertEquals(EntityType.ARMOR_STAND, sam.getVehicle().getType());
        List<String> out = run("sam dismount");
        // Dismounting puts the student at the block centre, 1.1 above the stair: x 12 + 0.5, y 64
        // + 1.1, z 12 + 0.5.
        assertSees(out, "[sam] teleported to 12.5 65.1 12.5");
        assertFalse(sam.isInsideVehicle());
        assertEquals(seats, seats().size());
    }

    @Test
    void occupiedInvertedAndOutsidersChairsAreRefused() {
        // Sets up four cases: a stair someone already sits on, an inverted stair, a stone block,
        // and a stair for the outsider who is not in the lesson.
        run("block 16 64 12 OAK_STAIRS", "block 18 64 12 OAK_STAIRS north inverted", "block 20 64 12 STONE", "block 24 64 12 OAK_STAIRS",
                "amy sit 16 64 12");
        assertSees(run("kid sit 16 64 12"), "[kid] Classroom > Someone is already sitting on this chair.");
        // The inverted stair, the non-stair block and the outsider produce no output at all, not
        // even a refusal.
        assertEquals(List.of(), run("kid sit 18 64 12", "kid sit 20 64 12", "bob sit 24 64 12"));
        assertFalse(server.getPlayer("kid").isInsideVehicle());
        assertFalse(server.getPlayer("bob").isInsideVehicle());
    }

    @Test
    void chairIsFreedWhenItsSitterQuits() {
        // Two new students keep this test independent of the seats taken in the other tests.
        joinLesson("leo");
        joinLesson("max");
        run("block 22 64 12 OAK_STAIRS south", "leo sit 22 64 12");
        int seats = seats().size();
        run("quit leo");
        // Quitting removes the sitter's stand, so the count drops by one and the chair can be
        // taken again.
        assertEquals(seats - 1, seats().size());
        assertSees(run("max sit 22 64 12"), "[max] mounted ARMOR_STAND");
    }
}
