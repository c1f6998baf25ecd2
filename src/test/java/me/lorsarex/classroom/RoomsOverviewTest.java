/*
 * Exercises the Overview Panel behind /rooms. An admin sets the main spawn and creates rooms by
 * sending names in chat. Only admins and teachers can open the panel, and only admins see the
 * management buttons. Taken names are refused, rooms past the first page's slots go to a second
 * page, and each room's wool color follows its state. All tests in the class share the server and
 * its rooms.
 */
package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RoomsOverviewTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
    }

    @Test
    void adminSetsMainSpawnCreatesARoomByChatAndOpensIt() {
        // Slot 48 stores the main spawn, after which the create button appears in slot 49.
        List<String> out = run("join head classroom.admin", "head /rooms", "head click 48");
        assertSees(out, "[head] Classroom > Set the main spawn to your location.");
        assertSees(out, "49 POPPY Create room");
        out = run("head move 10 64 10", "head click 49", "head chat Algebra");
        assertSees(out, "[head] Classroom > Please send the name of your room in the chat.");
        assertSees(out, "[head] Classroom > Created a room.");
        assertSees(out, "0 RED_WOOL Algebra |   / - State: disabled");
        // The name is taken by the prompt and is not shown as a chat line.
        assertNotSees(out, "> Algebra");
        assertEquals(RoomState.DISABLED, Room.fromKey("Algebra").getState());
        assertEquals(10, Room.fromKey("Algebra").getSpawn().getX());
        assertSees(run("head click 0"), "Room Editing Panel");
        // A teacher who opens a room gets the Teacher Panel rather than the editing panel.
        assertSees(run("join tom classroom.teacher", "tom /rooms", "tom click 0"), "[tom] menu \"Teacher Panel\"");
    }

    @Test
    void onlyAdminsAndTeachersOpenRoomsAndOnlyAdminsManageThem() {
        List<String> out = run("join pat classroom.player", "pat /rooms");
        assertSees(out, "[pat] Classroom > You don't have the permission to do that!");
        assertNotSees(out, "menu");
        // ted clicks the admin slots, yet no spawn is set and neither the ENDER_EYE nor the create
        // button is shown.
        out = run("join ted classroom.teacher", "ted /rooms", "ted click 48", "ted click 49");
        assertSees(out, "[ted] menu \"Overview Panel\"");
        assertNotSees(out, "ENDER_EYE");
        assertNotSees(out, "POPPY");
        assertNotSees(out, "Set the main spawn");
    }

    @Test
    void takenNameIsRefusedAndTheNextNameIsTaken() {
        run("join dean classroom.admin", "dean /rooms", "dean click 48", "dean click 49", "dean chat Music");
        // The second Music is refused but the prompt stays open, so the next chat line, Musical,
        // creates a room.
        List<String> out = run("dean click 49", "dean chat Music");
        assertSees(out, "[dean] Classroom > This room already exists!");
        assertNotSees(out, "Created a room.");
        assertSees(run("dean chat Musical"), "[dean] Classroom > Created a room.");
        // Counted by exact name, so Musical is not included.
        assertEquals(1, Classroom.plugin().roomManager().getRooms().stream().filter(room -> room.getName().equals("Music")).count());
    }

    @Test
    void roomsBeyondFortyFiveGoOnTheNextPage() {
        run("join boss classroom.admin", "boss /rooms", "boss click 48");
        // Creates P01 to P46, one prompt each; with zero-padded names, the checks expect P46 on
        // the second page and P01 only on the first.
        for (int i = 1; i <= 46; i++) run("boss click 49", String.format("boss chat P%02d", i));
        List<String> out = run("boss /rooms");
        assertSees(out, "53 ARROW Next page");
        assertNotSees(out, "P46");
        out = run("boss click 53");
        assertSees(out, "45 ARROW Previous page");
        assertSees(out, "P46 |");
        assertNotSees(out, "P01 |");
        // slotOf reads P46's slot from the second page's output, and clicking that slot opens the
        // room.
        assertSees(run("boss click " + slotOf(out, "P46")), "Name: P46");
        // A new /rooms starts on page one; next (53) then previous (45) leads back to P01.
        assertSees(run("boss /rooms", "boss click 53", "boss click 45"), "P01 |");
    }

    @Test
    void overviewShowsTheStateOfEachRoom() {
        run("join prin classroom.admin", "prin /rooms", "prin click 48", "prin click 49", "prin chat Chem");
        open("prin", "Chem");
        // prin enables Chem with slot 23, and tess, a teacher, then sees it as lime.
        run("prin click 23", "prin close", "join tess classroom.teacher");
        assertSees(run("tess /rooms"), "LIME_WOOL Chem |   / - State: enabled");
        open("tess", "Chem");
        // Starting with 16 shows green for ready, and beginning with 15 shows yellow for busy.
        assertSees(run("tess click 16", "tess /rooms"), "GREEN_WOOL Chem |   / - State: ready");
        open("tess", "Chem");
        assertSees(run("tess click 15", "tess /rooms"), "YELLOW_WOOL Chem |   / - State: busy");
    }
}
