/*
 * Edits language.yml, menu.yml, config.yml and grades.yml on disk and checks that each change
 * takes effect after an admin runs /class reload, while a teacher's reload has no effect.
 */
package me.lorsarex.classroom;

import java.io.File;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SettingsTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
    }

    /**
     * Loads the file from the data folder, sets one path and writes it back; the tests that follow
     * show the change only after a reload.
     */
    static void edit(String file, String path, Object value) throws Exception {
        File f = new File(data, file);
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(f);
        yaml.set(path, value);
        yaml.save(f);
    }

    @Test
    void editedMessageIsSentAfterReload() throws Exception {
        edit("language.yml", "error.no-permission", "&cAsk an admin first.");
        run("join admin classroom.admin", "admin /class reload");
        // bob has no permission, so /rooms sends the edited error message.
        List<String> out = run("join bob", "bob /rooms");
        assertSees(out, "[bob] Classroom > Ask an admin first.");
        assertNotSees(out, "You don't have the permission");
    }

    @Test
    void editedMenuConfigAndGradesTakeEffectAfterAnAdminReload() throws Exception {
        createRoom("Math", false);
        edit("menu.yml", "inventories.overview.title", "&a&lAll Rooms");
        // A minimum of 0 seconds lets the lesson end right after it begins.
        edit("config.yml", "conditions.teaching.min-lesson-time-seconds", 0);
        edit("grades.yml", "grades.teacher.commands", List.of("give [player] apple 3"));
        // The teacher's reload is not confirmed, and the old title still shows.
        List<String> out = run("join tina classroom.teacher", "tina /class reload", "tina /rooms", "tina close");
        assertNotSees(out, "Reloaded the plugin");
        assertSees(out, "[tina] menu \"Overview Panel\"");
        assertSees(run("admin /class reload"), "[admin] Classroom > Reloaded the plugin");
        assertSees(run("tina /rooms"), "[tina] menu \"All Rooms\"");
        out = run("tina click 0", "tina click 16", "tina click 15");
        // With the minimum met, the end button is a red bed.
        assertSees(out, "15 RED_BED End lesson");
        out = run("tina click 15");
        // Ending runs the edited reward command for tina, and no diamond command runs.
        assertSees(out, "[server] ran: give tina apple 3");
        assertNotSees(out, "diamond");
    }
}
