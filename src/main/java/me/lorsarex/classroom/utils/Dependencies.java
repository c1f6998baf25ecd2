/*
 * Reports whether optional plugins are installed by looking each up by name in the plugin manager;
 * a loaded but disabled plugin still counts as present.
 */
package me.lorsarex.classroom.utils;

import me.lorsarex.classroom.Classroom;

public class Dependencies {

    private static final Classroom plugin = Classroom.plugin();

    public static boolean isMagic() {
        return plugin.getServer().getPluginManager().getPlugin("Magic") != null;
    }

    public static boolean isVault() {
        return plugin.getServer().getPluginManager().getPlugin("Vault") != null;
    }

    public static boolean isPapi() {
        return plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null;
    }
}
