/*
 * Covers /raisehand and its /rh alias. The command is refused outside a lesson and until the
 * teacher allows it. Once allowed, it is announced to the teacher and the student but not to a
 * player outside the room. A second raise is refused, unless config.yml allows repeats; then it is
 * announced again without adding the student twice.
 */
package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import me.lorsarex.classroom.rooms.Room;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RaiseHandTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
        createRoom("Math", false);
    }

    /**
     * Writes the setting into config.yml on disk, then has an admin run /class reload so the
     * running plug-in picks up the change.
     */
    private static void allowRepeats(boolean allowed) throws Exception {
        File file = new File(data, "config.yml");
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(file);
        yaml.set("settings.multiple-times-raising-hands-allowed", allowed);
        yaml.save(file);
        run("join admin classroom.admin", "admin /class reload");
    }

    @Test
    void studentRaisesHandWhenAllowed() {
        run("join sam classroom.player");
        assertSees(run("sam /raisehand"), "[sam] Classroom > Join a lesson first before doing that!");
        startLesson("teach", false);
        joinLesson("sam");
        assertSees(run("sam /rh"), "[sam] Classroom > Raising your hand is not allowed at the moment!");
        run("teach click 15");
        // amy is online but not in the lesson, which shows that the announcement stays inside the
        // room.
        run("join amy classroom.player");
        assertSees(run("teach click 21"), "[sam] Classroom > You can now raise your hand to answer this question (/rh)");
        List<String> out = run("sam /rh");
        assertSees(out, "[teach] Classroom > sam raised his/her hand.");
        assertSees(out, "[sam] Classroom > sam raised his/her hand.");
        assertNotSees(out, "[amy]");
        // The raised-hand set holds sam exactly once.
        assertEquals(List.of(server.getPlayer("sam")), List.copyOf(Room.fromKey("Math").getWhoRaisedHand()));
        out = run("sam /rh");
        assertSees(out, "[sam] Classroom > You already raised your hand once!");
        assertNotSees(out, "[teach]");
        run("quit teach");
    }

    @Test
    void repeatedRaisingIsAnnouncedAgainWhenConfigured() throws Exception {
        allowRepeats(true);
        try {
            startLesson("tom", false);
            joinLesson("ann");
            run("tom click 15", "tom click 21", "ann /rh");
            List<String> out = run("ann /rh");
            assertSees(out, "[tom] Classroom > ann raised his/her hand.");
            assertNotSees(out, "already raised");
            // The repeat is announced, yet the set still holds a single entry.
            assertEquals(1, Room.fromKey("Math").getWhoRaisedHand().size());
        } finally {
            // Restored in finally so that a failing check does not leave repeats on for the other
            // test.
            allowRepeats(false);
            run("quit tom");
        }
    }
}
