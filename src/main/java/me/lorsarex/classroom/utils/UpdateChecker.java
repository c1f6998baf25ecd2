/*
 * Fetches the latest published version of a SpigotMC resource off the main thread and hands it to
 * a consumer supplied by the caller.
 */
package me.lorsarex.classroom.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import me.lorsarex.classroom.Classroom;

import org.bukkit.Bukkit;

public class UpdateChecker {
    private final Classroom plugin = Classroom.plugin();
    private int resourceId;

    public UpdateChecker(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Retrieves the latest version of the plugin resource from the SpigotMC API
     *
     * @param consumer Action to be performed on the fetched version
     */
    public void getVersion(Consumer<String> consumer) {
        // The consumer runs on the async worker thread, so any Bukkit API it calls must be safe
        // off the main thread.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try (InputStream inputStream = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + this.resourceId).openStream(); Scanner scanner = new Scanner(inputStream)) {
                // An empty response skips the consumer, and next() passes on only the first
                // whitespace-delimited token.
                if (scanner.hasNext()) {
                    consumer.accept(scanner.next());
                }
            } catch (IOException err) {
                // On failure the error is only logged to the console and the consumer is never
                // called.
                plugin.getServer().getConsoleSender().sendMessage("§aClassrooms §8> §fAn error occured while checking for updates.");
                plugin.getServer().getConsoleSender().sendMessage("§fYou will have to do this manually for now!");
            }
        });
    }
}
