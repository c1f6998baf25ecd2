/*
 * Drives the Teacher Panel with Vault and Magic loaded. A walking room starts only near its spawn.
 * A teacher starts a lesson, announces it, begins it, allows talking, hands and spells, and
 * gathers students. An assistant joins, another teacher takes over, and ending the lesson pays
 * command and money rewards. A lesson cannot end before the configured minimum time. Geo and Math
 * are seeded into rooms.yml and shared by the tests.
 */
package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TeacherPanelTest extends ServerTest {

    /** Geo and Math are enabled teleportation rooms at 10 64 10; head sets the main spawn. */
    @BeforeAll
    static void enable() throws Exception {
        String room = ":\n    location: {==: org.bukkit.Location, world: world, x: 10.0, y: 64.0, z: 10.0, yaw: 0.0, pitch: 0.0}\n"
                + "    state: ENABLED\n    teleportation: true\n";
        Files.writeString(new File(data, "rooms.yml").toPath(), "rooms:\n  Geo" + room + "  Math" + room);
        start("Vault", "Magic");
        run("join head classroom.admin", "head /rooms", "head click 48", "head close");
    }

    /**
     * Writes the minimum into config.yml and has head, the admin from setup, reload it.
     */
    static void minLessonTime(int seconds) throws Exception {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(new File(data, "config.yml"));
        yaml.set("conditions.teaching.min-lesson-time-seconds", seconds);
        yaml.save(new File(data, "config.yml"));
        run("head /class reload");
    }

    @Test
    void walkingRoomStartsOnlyAroundItsEntrance() {
        createRoom("Art", true);
        // From where teach joins, the start button is a plain BOOK; after teach moves to 11 64 10,
        // beside the spawn at 10 64 10, it becomes an ENCHANTED_BOOK.
        assertSees(run("join teach classroom.teacher", "teach /rooms", "teach click 0"), "16 BOOK Start lesson |   / In this room, walking mode");
        assertSees(run("teach move 11 64 10", "teach click 0"), "16 ENCHANTED_BOOK Start lesson");
    }

    @Test
    void teacherStartsAnnouncesTeachesHandsOverAndEndsALessonForRewards() throws Exception {
        // A minimum of zero seconds lets the lesson end at once.
        minLessonTime(0);
        run("join tina classroom.teacher", "join ida classroom.teacher", "join otto classroom.teacher");
        open("tina", "Math");
        // Slot 16 starts the class and teleports tina to Math, and the stand appears in slot 0 of
        // her inventory.
        List<String> out = run("tina click 16", "tina inv");
        assertSees(out, "[tina] Classroom > Started the class! You're the teacher");
        assertSees(out, "[tina] teleported to 10.0 64.0 10.0");
        assertSees(out, "  0 ARMOR_STAND Math |");
        joinLesson("sam");
        // Slot 12 announces the lesson, and sam receives the notice.
        assertSees(run("tina click 12"), "[sam] Classroom > There is a new lesson available: Math!");
        // Slot 15 begins the lesson, then 20, 21 and 19 allow talk, hands and spells; after tina
        // moves to 20 64 20, slot 11 brings sam to her.
        out = run("tina click 15", "tina click 20", "tina click 21", "tina click 19", "tina move 20 64 20", "tina click 11");
        assertSees(out, "[sam] Classroom > The lesson has started!");
        assertSees(out, "[sam] Classroom > You can now talk");
        assertSees(out, "[sam] Classroom > You can now raise your hand");
        assertSees(out, "[sam] Classroom > You can cast spells");
        assertSees(out, "[sam] teleported to 20.0 64.0 20.0");
        assertSees(run("tina use", "tina click 36"), "[tina] menu \"Overview Panel\"");
        open("ida", "Math");
        assertSees(run("ida click 29"), "[sam] Classroom > ida will now assist this class!");
        open("otto", "Math");
        out = run("otto click 28");
        assertSees(out, "[tina] Classroom > You're class has been taken over");
        assertSees(out, "[sam] Classroom > Your new teacher of this class is otto!");
        open("head", "Math");
        // head's first click on 40 opens Math's Teacher Panel, and the second leads back to the
        // editing panel.
        assertSees(run("head click 40", "head click 40"), "[head] menu \"Room Editing Panel\"");
        // otto, now the teacher, ends the lesson; otto and the assistant ida each get the grade
        // command and $100 through Vault.
        out = run("otto use", "otto click 15");
        assertSees(out, "[sam] Classroom > The lesson has ended.");
        assertSees(out, "[server] ran: give otto diamond 10");
        assertSees(out, "[server] ran: give ida diamond 10");
        assertSees(out, "[otto] Classroom > You earned $100.00 from this class. Current balance: $100.00.");
        assertSees(out, "[ida] Classroom > You earned $100.00");
        // Ending returns the room to enabled.
        assertEquals(RoomState.ENABLED, Room.fromKey("Math").getState());
    }

    @Test
    void lessonCannotEndBeforeTheMinimumTime() throws Exception {
        minLessonTime(300);
        run("join gil classroom.teacher");
        open("gil", "Geo");
        // With 300 seconds required, the end button is a white bed that states the reason.
        assertSees(run("gil click 16", "gil click 15"), "15 WHITE_BED End lesson |   / In order to end this lesson, / you need to teach / for at least 300 seconds.");
        // Clicking it ends nothing, and Geo stays busy.
        assertNotSees(run("gil click 15"), "You ended this lesson!");
        assertEquals(RoomState.BUSY, Room.fromKey("Geo").getState());
    }
}
