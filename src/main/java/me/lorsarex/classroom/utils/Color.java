package me.lorsarex.classroom.utils;

import javax.annotation.Nullable;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Color {
    /**
     * Colors a provided string
     *
     * @param str The String to be colored
     * @param player Player for PlaceholderAPI placeholders, or null to skip them
     * @return Colored String
     */
    public static String color(String str, @Nullable Player player) {
        // Both '&' codes and real section-sign codes end up as colors; str must not be null.
        String ret = ChatColor.translateAlternateColorCodes('&', str);
        // Placeholders only resolve with a player and when PlaceholderAPI was found at load, so a
        // null player skips them.
        if(player != null && Dependencies.isPapi()) {
            ret = PlaceholderAPI.setPlaceholders(player, ret);
        }
        return ret;
    }

    /**
     * Removes colors from a String
     *
     * @param str String to be uncolored
     * @return String without colors
     */
    public static String uncolor(String str) {
        // Colors first so '&' codes become real codes that stripColor can remove; passing null
        // keeps placeholders out.
        return ChatColor.stripColor(Color.color(str, null));
    }
}
