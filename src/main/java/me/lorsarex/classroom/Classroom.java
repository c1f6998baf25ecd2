/*
 * Boots the plugin, builds its managers and configuration objects, registers listeners, commands
 * and optional integrations, and saves state on shutdown. onEnable assigns the static plugin
 * reference first, because ClassroomAPI and the command executors copy Classroom.plugin() into
 * static finals when their classes load. After that, rooms and player data are read in and the
 * configuration objects are built. Vault, Magic and PlaceholderAPI hooks are added only when
 * Dependencies reports them present. Other classes reach the shared managers through plugin(), and
 * the /class reload subcommand swaps config, menus, grades and the data manager through the
 * setters.
 */
package me.lorsarex.classroom;

import me.lorsarex.classroom.api.ClassroomAPI;
import me.lorsarex.classroom.commands.CommandClass;
import me.lorsarex.classroom.commands.CommandHandIn;
import me.lorsarex.classroom.commands.CommandLessons;
import me.lorsarex.classroom.commands.CommandRaiseHand;
import me.lorsarex.classroom.commands.CommandRooms;
import me.lorsarex.classroom.commands.TabCompleterClass;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Grades;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.inventories.Inventories;
import me.lorsarex.classroom.inventories.types.ChooseItemInventory;
import me.lorsarex.classroom.inventories.types.ChoosePlayerInventory;
import me.lorsarex.classroom.inventories.types.NormalPlayerInventory;
import me.lorsarex.classroom.inventories.types.OverviewInventory;
import me.lorsarex.classroom.inventories.types.RoomInventory;
import me.lorsarex.classroom.inventories.types.TeacherInventory;
import me.lorsarex.classroom.listeners.InventoryListener;
import me.lorsarex.classroom.listeners.MagicListener;
import me.lorsarex.classroom.listeners.PlayerListener;
import me.lorsarex.classroom.listeners.RoomListener;
import me.lorsarex.classroom.managers.DataManager;
import me.lorsarex.classroom.managers.RoomManager;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.utils.ClassroomPlaceholderExpansion;
import me.lorsarex.classroom.utils.Dependencies;
import me.lorsarex.classroom.utils.Utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.HumanEntity;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The main class of the plugin as visible to Bukkit.
 */
public class Classroom extends JavaPlugin {

    /**
     * Only onEnable assigns this and nothing clears it, so it is null until the plugin is enabled.
     */
    private static Classroom plugin;
    private static ClassroomAPI api;
    private RoomManager roomManager;
    private Inventories inventories;
    private DataManager dataManager;
    /**
     * Stays null unless Vault is detected and an Economy provider is registered, so callers of
     * economy() must handle null.
     */
    private Economy economy;
    private Config config;
    private Menus menus;
    private Grades grades;
    /**
     * Passed to the update check and placed in the download message printed when the reported
     * version differs.
     */
    public static final int RESOURCE_ID = 77323;

    public void onEnable(){
        plugin = this;
        // Must follow plugin = this, because ClassroomAPI's static field reads Classroom.plugin()
        // when the class first loads; creating it earlier would capture null.
        api = new ClassroomAPI();

        Utils.print("&aClassrooms &8> &fEnabled Classrooms");
        this.roomManager = new RoomManager();
        // Rooms are loaded before the next line prints, so the message reports how many rooms
        // deserialize restored.
        this.roomManager.deserialize();
        Utils.print("&aClassrooms &8> &fLoaded "+ this.roomManager.getRooms().size() +" rooms.");
        this.inventories = new Inventories();
        this.dataManager = new DataManager();
        this.dataManager.deserialize();

        Utils.print("&aClassrooms &8> &fThese soft-dependencies were found:");
        Utils.print("           &f- Vault: "+ Dependencies.isVault());
        Utils.print("           &f- PlaceholderAPI: "+ Dependencies.isPapi());
        Utils.print("           &f- Magic: "+ Dependencies.isMagic());

        this.config = new Config();
        this.menus = new Menus();
        this.grades = new Grades();
        Language.createLangConfig();

        // The economy lookup is skipped entirely without Vault.
        if(Dependencies.isVault()) setupEconomy();

        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
        getServer().getPluginManager().registerEvents(new RoomListener(), this);
        getServer().getPluginManager().registerEvents(new InventoryListener(), this);
        // Only this listener depends on a soft dependency; every other listener registration here
        // is unconditional.
        if(Dependencies.isMagic()) getServer().getPluginManager().registerEvents(new MagicListener(), this);
        getServer().getPluginManager().registerEvents(new OverviewInventory(), this);
        getServer().getPluginManager().registerEvents(new RoomInventory(), this);
        getServer().getPluginManager().registerEvents(new TeacherInventory(), this);
        getServer().getPluginManager().registerEvents(new NormalPlayerInventory(), this);
        getServer().getPluginManager().registerEvents(new ChoosePlayerInventory(), this);
        getServer().getPluginManager().registerEvents(new ChooseItemInventory(), this);
        // The executors are created here, after plugin is set, because some of them cache
        // Classroom.plugin() in static fields at class load.
        getCommand("rooms").setExecutor(new CommandRooms());
        getCommand("class").setExecutor(new CommandClass());
        getCommand("lessons").setExecutor(new CommandLessons());
        getCommand("raisehand").setExecutor(new CommandRaiseHand());
        getCommand("handin").setExecutor(new CommandHandIn());
        getCommand("class").setTabCompleter(new TabCompleterClass());

        if(Dependencies.isPapi()) new ClassroomPlaceholderExpansion().register();

        // The callback receives the version reported for RESOURCE_ID. It is compared
        // case-insensitively with the plugin.yml version, so any mismatch, older or newer, is
        // printed as an available update.
        Utils.inspectUpdate(RESOURCE_ID, version -> {
            if(getDescription().getVersion().equalsIgnoreCase(version)){
                Utils.print("&aClassrooms &8> &fYou are running the latest version!");
            } else {
                Utils.print("&aClassrooms &8> &fNew update available: &a"+ version +" &f(Current: &a"+ getDescription().getVersion()+ "&f)");
                Utils.print("&fDownload it at &ahttps://www.spigotmc.org/resources/"+ RESOURCE_ID +"/");
            }
        });

    }

    public void onDisable(){
        Utils.print("&aClassrooms &8> &fDisabled Classrooms");
        // Rooms are ended before anything is saved, so whatever handleEndRoom changes in them is
        // included in what serialize writes.
        stopAllClasses();
        // Every human entity keyed in the opened-inventories map has its inventory closed before
        // the managers are saved.
        inventories().opened().keySet().forEach(HumanEntity::closeInventory);
        this.roomManager.serialize();
        this.dataManager.serialize();
    }

    /**
     * If no Economy registration exists, the field keeps its previous value, which is null at
     * startup.
     */
    private void setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider =
                getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }
    }

    private void stopAllClasses(){
        for(Room r : this.roomManager.getRooms()){
            RoomListener.handleEndRoom(r, 1);
        }
    }

    /**
     * Returns null until onEnable has run.
     */
    public static Classroom plugin() {
        return plugin;
    }

    public static ClassroomAPI api() {
        return api;
    }

    public RoomManager roomManager() {
        return roomManager;
    }

    public DataManager dataManager() {
        return dataManager;
    }

    public Inventories inventories(){
        return this.inventories;
    }

    public Config config(){
        return this.config;
    }

    public Menus menus(){
        return this.menus;
    }

    public Grades grades(){
        return this.grades;
    }

    public Economy economy() {
        return this.economy;
    }

    /**
     * Replacing an object here does not affect code that still holds a reference to the old
     * instance.
     */
    public void setConfig(Config config) {
        this.config = config;
    }

    public void setMenus(Menus menus) {
        this.menus = menus;
    }

    public void setGrades(Grades grades) {
        this.grades = grades;
    }

    /**
     * Reload calls this only after serializing the old manager, so the replacement can deserialize
     * the data that was just saved.
     */
    public void setDataManager(DataManager dm) {
        this.dataManager = dm;
    }
}
