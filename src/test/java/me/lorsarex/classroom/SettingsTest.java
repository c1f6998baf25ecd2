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
        List<String> out = run("join bob", "bob /rooms");
        assertSees(out, "[bob] Classroom > Ask an admin first.");
        assertNotSees(out, "You don't have the permission");
    }
}
