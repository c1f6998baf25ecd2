// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    /** Registers the listener's public @EventHandler methods that take one Event. */
    void registerEvents(Listener listener, Plugin plugin);

    /** Runs the matching handlers from LOWEST to MONITOR, in registration order within a priority. */
    void callEvent(Event event);

    Plugin getPlugin(String name);

    boolean isPluginEnabled(Plugin plugin);

    void enablePlugin(Plugin plugin);

    void disablePlugin(Plugin plugin);
}
