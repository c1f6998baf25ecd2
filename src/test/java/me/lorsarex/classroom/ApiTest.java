package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.lorsarex.classroom.api.events.PlayerJoinRoomEvent;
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
        static boolean start, join, toggle;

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

    @BeforeAll
    static void enable() {
        start();
        createRoom("Math", false);
        run("admin /rooms", "admin click 49", "admin chat Zoo", "admin close");
        server.getPluginManager().registerEvents(new Veto(), server.plugin());
    }

    @Test
    void cancelledRoomStartEventStopsTheStart() {
        Veto.start = true;
        try {
            List<String> out = startLesson("teach", false);
            assertNotSees(out, "Started the class");
            assertNotSees(out, "teleported");
            assertSees(run("teach click 0"), "16 ENCHANTED_BOOK Start lesson");
        } finally {
            Veto.start = false;
            run("teach close");
        }
    }

    @Test
    void cancelledJoinAndStateToggleEventsChangeNothing() {
        Veto.join = Veto.toggle = true;
        try {
            run("admin /rooms", "admin click 1", "admin click 23", "admin close");
            assertEquals(RoomState.DISABLED, Room.fromKey("Zoo").getState());
            startLesson("lena", false);
            assertNotSees(joinLesson("kim"), "[kim] Classroom > You successfully joined");
            assertTrue(Room.fromKey("Math").getPlayers().isEmpty());
        } finally {
            Veto.join = Veto.toggle = false;
            run("quit lena");
        }
    }

    @Test
    void playerDataSetThroughTheApiShowsInStats() {
        run("join bob classroom.player");
        PlayerData data = Classroom.api().getPlayerData(server.getPlayer("bob"));
        data.setClassesAttended(2);
        data.setScore(15);
        Classroom.api().setPlayerData(server.getPlayer("bob"), data);
        List<String> out = run("bob /class stats");
        assertSees(out, "Classes attended: 2");
        assertSees(out, "Average score: 75%");
    }
}
