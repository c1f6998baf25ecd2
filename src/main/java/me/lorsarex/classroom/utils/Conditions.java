/*
 * Reports whether at least the configured minimum number of seconds separate the current time from
 * a room's start date.
 */
package me.lorsarex.classroom.utils;

import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.rooms.Room;

public class Conditions {

    public static boolean requirements(Room room) {
        // Seconds become milliseconds, so a minimum of 60 needs 60000 ms; Math.abs also counts a
        // future start date by its distance.
        return Math.abs(System.currentTimeMillis() - room.getDate()) >= Config.CONDITIONS_TEACHING_MINTIME * 1000;
    }
}
