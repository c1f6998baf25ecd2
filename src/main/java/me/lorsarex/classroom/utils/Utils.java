/*
 * Static text helpers: translating colour codes written with '&', stripping colours, substituting
 * text in pairs and then expanding PlaceholderAPI placeholders when that plugin is present,
 * printing to the console, and checking for updates asynchronously against the SpigotMC legacy
 * update endpoint.
 */
package me.lorsarex.classroom.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.function.Consumer;

import me.clip.placeholderapi.PlaceholderAPI;
import me.lorsarex.classroom.Classroom;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Utils {

    private static final Classroom plugin = Classroom.plugin();

    public static void print(String msg) {
        plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    public static String color(String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }

    public static String uncolor(String str) {
        // Translates first so '&' codes become real colour codes that stripColor can remove,
        // turning "&aHi" into "Hi".
        return ChatColor.stripColor( color(str) );
    }

    /**
     * Single-string form of the list version below.
     */
    public static String replace(Player player, String value, String... replacements) {
        return replace(player, Collections.singletonList(value), replacements).get(0);
    }

    public static List<String> replace(Player player, Collection<String> values, String... replacements) {
        List<String> collection = new ArrayList<>();
        for(String value : values) {
            // replacements come in pairs: the text to match, then its replacement
            for(int i = 0; i< replacements.length; i++) value = value.replace(replacements[i], replacements[++i]);
            // Placeholders expand before colour translation, so '&' codes that placeholders
            // produce are translated too.
            collection.add(ChatColor.translateAlternateColorCodes('&',
                    Dependencies.isPapi() ? PlaceholderAPI.setPlaceholders(player, value) : value));
        }
        return collection;
    }

    /**
     * Runs off the main thread, so the inspector is also called asynchronously.
     */
    public static void inspectUpdate(int resourceId, Consumer<String> inspector) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try (InputStream is = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId).openStream();
                 Scanner scanner = new Scanner(is)) {
                // Only the first whitespace-separated token of the response is passed on; an empty
                // response calls nothing.
                if (scanner.hasNext()) inspector.accept(scanner.next());
            } catch (IOException err) {
                Utils.print("&aClassrooms &8> &fAn error occurred while checking for updates.");
                Utils.print("&fYou will have to do this manually for now!");
            }
        });
    }
}
