/*
 * Tests that other plug-ins can see and steer the classroom through its events and API. Veto
 * cancels start, join and state-toggle events when its static flags are set, and Heard records
 * create, delete and end events in the order they fire. Both listeners are registered in enable
 * after Math and Zoo already exist, so those two creations never reach Heard.events. The tests
 * share that list and the rooms, so a test that sets a Veto flag resets it in finally.
 */
package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.lorsarex.classroom.api.events.PlayerJoinRoomEvent;
import me.lorsarex.classroom.api.events.RoomCreateEvent;
import me.lorsarex.classroom.api.events.RoomDeleteEvent;
import me.lorsarex.classroom.api.events.RoomEndEvent;
import me.lorsarex.classroom.api.events.RoomStartEvent;
import me.lorsarex.classroom.api.events.RoomToggleStateEvent;
import me.lorsarex.classroom.managers.PlayerData;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ApiTest extends ServerTest {

    /** Another plug-in that cancels the events whose flag a test sets. */
    public static class Veto implements Listener {
        /**
         * These are static so tests can flip them without a handle on the registered instance;
         * they start false, so nothing is cancelled unless a test asks.
         */
        static boolean start, join, toggle;

        /**
         * LOWEST priority runs this handler before handlers at higher priorities, so the
         * cancellation is already set when they see the event.
         */
        @EventHandler(priority = EventPriority.LOWEST)
        public void onStart(RoomStartEvent event) {
            event.setCancelled(start);
        }

        @EventHandler(priority = EventPriority.LOWEST)
        public void onJoin(PlayerJoinRoomEvent event) {
            event.setCancelled(join);
        }

        @EventHandler(priority = EventPriority.LOWEST)
        public void onToggle(RoomToggleStateEvent event) {
            event.setCancelled(toggle);
        }
    }

    /** Another plug-in that notes the rooms created, deleted and ended. */
    public static class Heard implements Listener {
        /**
         * The list is shared by every test and never cleared, so an assertion on it lists every
         * entry recorded since enable.
         */
        static final List<String> events = new ArrayList<>();

        @EventHandler
        public void onCreate(RoomCreateEvent event) {
            events.add("create " + event.getRoom().getName());
        }

        @EventHandler
        public void onDelete(RoomDeleteEvent event) {
            events.add("delete " + event.getRoom().getName());
        }

        @EventHandler
        public void onEnd(RoomEndEvent event) {
            events.add("end " + event.getRoom().getName());
        }
    }

    @BeforeAll
    static void enable() {
        start();
        createRoom("Math", false);
        // Creates a second room, Zoo, by going through the rooms menu and typing its name in chat.
        run("admin /rooms", "admin click 49", "admin chat Zoo", "admin close");
        // Registered only after the rooms exist, so the creation of Math and Zoo is not recorded.
        server.getPluginManager().registerEvents(new Veto(), server.plugin());
        server.getPluginManager().registerEvents(new Heard(), server.plugin());
    }

    @Test
    void cancelledRoomStartEventStopsTheStart() {
        Veto.start = true;
        try {
            List<String> out = startLesson("teach", false);
            assertNotSees(out, "Started the class");
            assertNotSees(out, "teleported");
            // The menu still offers Start lesson in slot 16, so the vetoed start left the room
            // where it was.
            assertSees(run("teach click 0"), "16 ENCHANTED_BOOK Start lesson");
        } finally {
            Veto.start = false;
            // Runs even when an assertion fails, so no menu stays open for the next test.
            run("teach close");
        }
    }

    @Test
    void cancelledJoinAndStateToggleEventsChangeNothing() {
        Veto.join = Veto.toggle = true;
        try {
            // Tries to change Zoo's state through the rooms menu; with the toggle vetoed, the
            // state must stay DISABLED.
            run("admin /rooms", "admin click 1", "admin click 23", "admin close");
            assertEquals(RoomState.DISABLED, Room.fromKey("Zoo").getState());
            startLesson("lena", false);
            assertNotSees(joinLesson("kim"), "[kim] Classroom > You successfully joined");
            // Math has no players, so the vetoed join added no one.
            assertTrue(Room.fromKey("Math").getPlayers().isEmpty());
        } finally {
            Veto.join = Veto.toggle = false;
            run("quit lena");
        }
    }

    @Test
    void roomCreationDeletionAndATeacherQuittingAreHeardByOtherPlugins() {
        run("admin /rooms", "admin click 49", "admin chat Art");
        open("admin", "Art");
        run("admin click 22", "admin close");
        // Creating and then deleting Art must be heard in that order, with nothing else recorded
        // in between.
        assertEquals(List.of("create Art", "delete Art"), Heard.events);
        startLesson("tom", false);
        joinLesson("pia");
        List<String> out = run("tom click 15", "quit tom");
        // The teacher quitting fires RoomEndEvent for Math, which is appended after the two
        // earlier entries.
        assertEquals(List.of("create Art", "delete Art", "end Math"), Heard.events);
        assertSees(out, "[pia] Classroom > The teacher left the room");
        // The student is told the teacher left, not given the normal end-of-lesson message.
        assertNotSees(out, "The lesson has ended");
        // The console command for the teacher has to appear exactly once, so leaving by quitting
        // does not run it twice.
        assertEquals(1, out.stream().filter(line -> line.contains("[server] ran: give tom diamond 10")).count());
        run("quit pia");
    }

    @Test
    void playerDataSetThroughTheApiShowsInStats() {
        run("join bob classroom.player");
        PlayerData data = Classroom.api().getPlayerData(server.getPlayer("bob"));
        data.setClassesAttended(2);
        data.setScore(15);
        // The changed object is handed back through setPlayerData, so the test does not depend on
        // getPlayerData returning live data.
        Classroom.api().setPlayerData(server.getPlayer("bob"), data);
        List<String> out = run("bob /class stats");
        assertSees(out, "Classes attended: 2");
        // Two classes with a total score of 15 give 75%: 15 / 2 = 7.5 per class, out of a maximum
        // of 10.
        assertSees(out, "Average score: 75%");
    }
}
