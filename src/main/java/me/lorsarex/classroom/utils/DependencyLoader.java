/*
 * Records at construction whether plugins registered as Magic, Vault and PlaceholderAPI are
 * loaded, and exposes each result through its own getter.
 */
package me.lorsarex.classroom.utils;

import me.lorsarex.classroom.Classroom;

import org.bukkit.plugin.PluginManager;

public class DependencyLoader {
    private final Classroom plugin = Classroom.plugin();

    private boolean magic;
    private boolean vault;
    private boolean papi;

    /**
     * The flags are set only here, so a plugin that is loaded or removed later is not reflected
     * until a new loader is built.
     */
    public DependencyLoader() {
        PluginManager pm = plugin.getServer().getPluginManager();

        if (pm.getPlugin("Magic") != null) {
            magic = true;
        } else {
            magic = false;
        }

        if (pm.getPlugin("Vault") != null) {
            vault = true;
        } else {
            vault = false;
        }

        if (pm.getPlugin("PlaceholderAPI") != null) {
            papi = true;
        } else {
            papi = false;
        }
    }

    public boolean magic() {
        return magic;
    }

    public boolean vault() {
        return vault;
    }

    public boolean papi() {
        return papi;
    }
}
