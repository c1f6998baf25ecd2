package me.lorsarex.classroom;

import java.util.List;

import me.lorsarex.classroom.api.events.RoomStartEvent;
import me.lorsarex.classroom.managers.PlayerData;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ApiTest extends ServerTest {

    public static class Veto implements Listener {
        @EventHandler(priority = EventPriority.LOWEST)
        public void onStart(RoomStartEvent event) {
            event.setCancelled(true);
        }
    }

    @BeforeAll
    static void enable() {
        start();
        createRoom("Math", false);
    }

    @Test
    void cancelledRoomStartEventStopsTheStart() {
        server.getPluginManager().registerEvents(new Veto(), server.plugin());
        List<String> out = startLesson("teach", false);
        assertNotSees(out, "Started the class");
        assertNotSees(out, "teleported");
        assertSees(run("teach click 0"), "16 ENCHANTED_BOOK Start lesson");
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
