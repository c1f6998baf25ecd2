/*
 * Loads grades.yml into a static configuration and fills in missing rewards for each grade from 0
 * to the configured maximum, plus entries for the teacher and the assistant. Because it reads
 * Config.SETTINGS_MAXGRADES, Config must be constructed first. Money keys are added only when
 * Dependencies.isVault() is true, while command lists are always added. The static getters then
 * read rewards by grade number or by the names "teacher" and "assistant", falling back to zero
 * money or an empty list.
 */
package me.lorsarex.classroom.configuration;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.utils.Dependencies;
import me.lorsarex.classroom.utils.Utils;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Grades {

    private static final Classroom plugin = Classroom.plugin();

    public static FileConfiguration CONFIG;
    public static File FILE;

    public Grades() {
        FILE = new File(plugin.getDataFolder(), "grades.yml");
        if (!FILE.exists()) {
            Utils.print("&aClassrooms &8> &fNo grades file found. Generating default one.");
            FILE.getParentFile().mkdirs();

            try {
                FILE.createNewFile();
            } catch (IOException err) {
                Utils.print("&aClassrooms &8> &fError while creating the grades file.");
                err.printStackTrace();
            }
        }

        CONFIG = new YamlConfiguration();

        // Unlike a failed Config load, this failure does not disable the plugin.
        try {
            CONFIG.load(FILE);
        } catch (IOException | InvalidConfigurationException err) {
            Utils.print("&aClassrooms &8> &fAn error occured while loading the grades file.");
            err.printStackTrace();
            // The file that failed to load is left as it is, not overwritten with defaults.
            return;
        }

        // The bound is inclusive, so a maximum of 10 gives 11 entries, grades 0 through 10.
        for (int i = 0; i <= Config.SETTINGS_MAXGRADES; i++) {
            if (Dependencies.isVault() && !CONFIG.isSet("grades." + i + ".money")) {
                // Default money scales with the grade: grade 7 gets 70.
                CONFIG.set("grades." + i + ".money", i * 10);
            }
            if (!CONFIG.isSet("grades." + i + ".commands")) {
                // The bracketed placeholders are stored as literal text.
                CONFIG.set("grades." + i + ".commands", Arrays.asList("yourcommand", "give [player] diamond " + i, "broadcast [player] scored [grade] in his class!"));
            }
        }

        // Teacher earnings
        if (Dependencies.isVault() && !CONFIG.isSet("grades.teacher.money")) {
            CONFIG.set("grades.teacher.money", 100);
        }
        if (!CONFIG.isSet("grades.teacher.commands")) {
            CONFIG.set("grades.teacher.commands", Arrays.asList("yourcommand", "give [player] diamond 10", "broadcast Thanks [player] for giving a lesson!"));
        }

        // Assistant earnings
        if (Dependencies.isVault() && !CONFIG.isSet("grades.assistant.money")) {
            CONFIG.set("grades.assistant.money", 100);
        }
        if (!CONFIG.isSet("grades.assistant.commands")) {
            CONFIG.set("grades.assistant.commands", Arrays.asList("yourcommand", "give [player] diamond 10", "broadcast Thanks [player] for assisting this lesson!"));
        }

        save();
    }

    public static int getMoney(int grade) {
        return CONFIG.getInt("grades." + grade + ".money", 0);
    }

    /**
     * Shares the "grades" section with the numeric grades, so "teacher" reads
     * grades.teacher.money; unset keys give 0.
     */
    public static int getMoney(String person) {
        return CONFIG.getInt("grades." + person + ".money", 0);
    }

    public static List<String> getCommands(int grade) {
        // getList returns the empty default when the key is unset or its value is not a list.
        return (List<String>) CONFIG.getList("grades." + grade + ".commands", Collections.emptyList());
    }

    public static List<String> getCommands(String person) {
        // Uses get, so the empty default applies only when the key is unset, and any stored object
        // is cast as it stands.
        return (List<String>) CONFIG.get("grades." + person + ".commands", Collections.emptyList());
    }

    /**
     * Errors are logged and not rethrown.
     */
    public void save() {
        try {
            CONFIG.save(FILE);
        } catch (IOException err) {
            Utils.print("&aClassrooms &8> &fAn error occured while saving the grades file.");
            err.printStackTrace();
        }
    }
}
