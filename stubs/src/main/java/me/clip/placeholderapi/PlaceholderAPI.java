// Stand-in for the PlaceholderAPI API, written for Classroom's tests: only the members the plug-in calls.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

import standin.PlaceholderApiPlugin;

public final class PlaceholderAPI {
    private PlaceholderAPI() {
    }

    /** Replaces each %identifier_params% of a registered expansion; the text is unchanged without PlaceholderAPI. */
    public static String setPlaceholders(Player player, String text) {
        PlaceholderApiPlugin papi = PlaceholderApiPlugin.running();
        return papi == null || text == null ? text : papi.apply(player, text);
    }
}
