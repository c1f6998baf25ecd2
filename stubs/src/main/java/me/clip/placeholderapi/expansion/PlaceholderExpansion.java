// Stand-in for the PlaceholderAPI API, written for Classroom's tests: only the members the plug-in calls.
package me.clip.placeholderapi.expansion;

import org.bukkit.entity.Player;

import standin.PlaceholderApiPlugin;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public boolean canRegister() {
        return true;
    }

    /** The value for params, or null to leave the placeholder as it is. */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /** False, doing nothing, when PlaceholderAPI is absent or the identifier is taken. */
    public boolean register() {
        PlaceholderApiPlugin papi = PlaceholderApiPlugin.running();
        return papi != null && canRegister() && papi.register(this);
    }
}
