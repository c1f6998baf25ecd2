/*
 * Drives the Room Editing Panel that an admin opens from /rooms: toggling state and walking mode,
 * moving the spawn, teleporting, moving to the teacher or overview panels, and deleting a room. It
 * also checks that a room in ready state refuses these changes. Clicks in the admin's own
 * inventory below the menu are cancelled and have no effect. The server is shared by the whole
 * class, so each test creates its own named room.
 */
package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RoomMenuTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
    }

    /** The admin creates the room where he stands and opens its menu from /rooms. */
    static List<String> createAndOpen(String admin, String name) {
        // Slot 48 sets the main spawn and slot 49 asks for a name, which is sent in chat; moving
        // to 10 64 10 in between puts the room's spawn there.
        run("join " + admin + " classroom.admin", admin + " /rooms", admin + " click 48", admin + " move 10 64 10",
                admin + " click 49", admin + " chat " + name);
        // open finds the slot by room name, so rooms made by the class's other tests do not shift
        // it.
        return open(admin, name);
    }

    @Test
    void adminTogglesMovesTeleportsSwitchesAndDeletesARoom() {
        List<String> out = createAndOpen("head", "Bio");
        assertSees(out, "[head] menu \"Room Editing Panel\"");
        assertSees(out, "4 PAINTING Info |   / Here, you can see some / information about this room /   / - Name: Bio");
        Room room = Room.fromKey("Bio");
        // Slot 23 cycles the state: a new room is disabled, so the first click enables it and the
        // second disables it again.
        assertSees(run("head click 23"), "23 LIME_STAINED_GLASS State |   / - State: enabled");
        assertEquals(RoomState.ENABLED, room.getState());
        assertSees(run("head click 23"), "23 RED_STAINED_GLASS State |   / - State: disabled");
        assertEquals(RoomState.DISABLED, room.getState());
        // Slot 25 flips between walking and teleportation; a new room starts with teleportation,
        // so the first click turns it off.
        assertSees(run("head click 25"), "25 LIGHT_BLUE_STAINED_GLASS Walking");
        assertFalse(room.isTeleportation());
        assertSees(run("head click 25"), "25 PINK_STAINED_GLASS Teleportation");
        assertTrue(room.isTeleportation());
        // Slot 20 moves the room's spawn to where the admin stands, here x 30.
        assertSees(run("head move 30 64 30", "head click 20"), "[head] Classroom > Set the new spawn to your location.");
        assertEquals(30, room.getSpawn().getX());
        assertSees(run("head click 0"), "[head] menu \"Room Editing Panel\"");
        // From 0 64 0, slot 19 teleports the admin to the new spawn at 30 64 30 and closes the
        // menu.
        out = run("head move 0 64 0", "head click 19");
        assertSees(out, "[head] teleported to 30.0 64.0 30.0");
        assertSees(out, "[head] Classroom > Teleported you to the room.");
        assertSees(out, "[head] menu closed");
        open("head", "Bio");
        // Each move away leaves the editing panel, so the room is reopened before the next check:
        // 40 leads to the Teacher Panel and 36 to the overview.
        assertSees(run("head click 40"), "[head] menu \"Teacher Panel\"");
        open("head", "Bio");
        assertSees(run("head click 36"), "[head] menu \"Overview Panel\"");
        open("head", "Bio");
        // Slot 22 deletes the room and returns to the overview, where Bio is no longer listed.
        out = run("head click 22");
        assertSees(out, "[head] Classroom > Removed the room.");
        assertSees(out, "[head] menu \"Overview Panel\"");
        assertNotSees(out, "Bio");
        assertNull(Room.fromKey("Bio"));
    }

    @Test
    void runningRoomCannotBeMovedDeletedOrToggled() {
        createAndOpen("dean", "Geo");
        // dean enables Geo; tom then starts it from the teacher panel with slot 16, which puts the
        // room in ready state.
        run("dean click 23", "dean close", "join tom classroom.teacher");
        open("tom", "Geo");
        run("tom click 16");
        List<String> out = open("dean", "Geo");
        assertSees(out, "23 YELLOW_STAINED_GLASS State |   / - State: ready /   / Wait for the end of the / class to toggle the state.");
        // Slots 20, 22 and 25 show a red pane while the room is ready.
        for (int slot : new int[]{20, 22, 25}) assertSees(out, "  " + slot + " RED_STAINED_GLASS_PANE");
        // dean first moves to 40 64 40 so that a spawn move would show; the checks confirm that
        // state, mode and spawn x of 10 are unchanged.
        run("dean move 40 64 40", "dean click 20", "dean click 22", "dean click 23", "dean click 25");
        Room room = Room.fromKey("Geo");
        assertEquals(RoomState.READY, room.getState());
        assertTrue(room.isTeleportation());
        assertEquals(10, room.getSpawn().getX());
    }

    @Test
    void clicksInTheAdminsOwnInventoryBelowTheMenuDoNothing() {
        createAndOpen("ada", "Art");
        run("ada move 0 64 0");
        Player ada = server.getPlayer("ada");
        // Output size is marked so that only lines from these clicks are checked.
        int mark = server.output().size();
        // Slot 19 is the teleport button in the menu above, which is why the output is checked for
        // a teleport line.
        for (int slot : new int[]{5, 19}) {
            InventoryClickEvent click = new InventoryClickEvent(ada.getOpenInventory(), ada, slot, new ItemStack(Material.BOOK), ada.getInventory());
            server.getPluginManager().callEvent(click);
            // Cancelling the event keeps the clicked item where it is.
            assertTrue(click.isCancelled());
        }
        List<String> out = server.output().subList(mark, server.output().size());
        assertNotSees(out, "[ada] teleported");
        assertNotSees(out, "[error]");
    }
}
