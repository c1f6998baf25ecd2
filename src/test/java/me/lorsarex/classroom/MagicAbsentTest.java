/*
 * Starts a Potions lesson on a server started with no plug-in names, unlike start("Vault")
 * elsewhere. Checks that neither the panel nor a click on slot 19 shows the spell-casting toggle.
 */
package me.lorsarex.classroom;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MagicAbsentTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
        createRoom("Potions", false);
    }

    @Test
    void teacherPanelHasNoMagicToggleWithoutMagic() {
        List<String> out = startLesson("teach", true);
        out.addAll(run("teach click 19"));
        assertNotSees(out, "Toggle casting spells");
        assertNotSees(out, "You can cast spells");
    }
}
