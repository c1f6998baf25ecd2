/*
 * Holds the per-player menu state that the menu classes write when they open a screen and read
 * back when handling clicks: which menu is open, its page, the room it concerns, the candidate
 * players, the pending action and the chat task. sync rebuilds every open menu from that state and
 * forgets players whose top inventory is no longer a chest. The accessors hand out the live maps,
 * so callers change the state directly.
 */
package me.lorsarex.classroom.inventories;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.lorsarex.classroom.inventories.types.ChooseItemInventory;
import me.lorsarex.classroom.inventories.types.ChoosePlayerInventory;
import me.lorsarex.classroom.inventories.types.NormalPlayerInventory;
import me.lorsarex.classroom.inventories.types.OverviewInventory;
import me.lorsarex.classroom.inventories.types.RoomInventory;
import me.lorsarex.classroom.inventories.types.TeacherInventory;
import me.lorsarex.classroom.rooms.Room;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

public class Inventories {
    /**
     * Menu each player has open; sync walks its keys to decide which screens to rebuild.
     */
    private final Map<Player, MenuType> opened;
    /**
     * Zero-based page index for the paged menus.
     */
    private final Map<Player, Integer> pages;
    private final Map<Player, Room> viewing;
    /**
     * Players listed in a player-choice menu, kept so a redraw or page turn shows the same
     * candidates.
     */
    private final Map<Player, Collection<Player>> arguments;
    private final Map<Player, TaskType> tasks;
    // Each grader and the student they grade; TaskType.GRADING is one value shared by all graders.
    private final Map<Player, Player> grading;
    /**
     * What choosing a player in the player-choice menu will do.
     */
    private final Map<Player, ActionType> actions;

    public Inventories() {
        opened = new HashMap<>();
        pages = new HashMap<>();
        viewing = new HashMap<>();
        arguments = new HashMap<>();
        // Chat threads take tasks while the main thread hands them out.
        tasks = new ConcurrentHashMap<>();
        grading = new ConcurrentHashMap<>();
        actions = new HashMap<>();
    }

    public void sync() {
        // Players to forget are collected and removed after the loop, since removing from the map
        // while iterating its key set would throw ConcurrentModificationException; the create
        // calls only replace values for keys already present.
        Iterator<Player> iter = opened.keySet().iterator();
        Set<Player> remove = new HashSet<>();
        while (iter.hasNext()) {
            Player player = iter.next();
            // Any top inventory other than a chest means the player no longer has one of these
            // menus open.
            if (player.getOpenInventory().getTopInventory().getType() != InventoryType.CHEST) {
                remove.add(player);
                continue;
            }
            // Each case calls that menu's create with the stored page, room or candidates, which
            // redraws it with current data and records the same state again.
            switch (opened.get(player)) {
                case OVERVIEW -> OverviewInventory.create(player, pages.get(player));
                case ROOM -> RoomInventory.create(player, viewing.get(player));
                case TEACHER -> TeacherInventory.create(player, viewing.get(player));
                case NORMAL_PLAYER -> NormalPlayerInventory.create(player);
                case CHOOSE_PLAYER -> ChoosePlayerInventory.create(player, arguments.get(player), viewing.get(player), pages.get(player));
                case CHOOSE_ITEM -> ChooseItemInventory.create(player, viewing.get(player), pages.get(player));
                default -> throw new IllegalStateException();
            }
        }
        for (Player pl : remove) {
            opened.remove(pl);
        }
    }

    public Map<Player, MenuType> opened() {
        return opened;
    }

    public Map<Player, Integer> pages() {
        return pages;
    }

    public Map<Player, Room> viewing() {
        return viewing;
    }

    public Map<Player, Collection<Player>> arguments() {
        return arguments;
    }

    public Map<Player, TaskType> tasks() {
        return tasks;
    }

    public Map<Player, Player> grading() {
        return grading;
    }

    public Map<Player, ActionType> actions() {
        return actions;
    }
}
