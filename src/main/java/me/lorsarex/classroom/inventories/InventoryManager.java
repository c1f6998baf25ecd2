/*
 * Keeps, per player, which custom chest menu is open and the state needed to draw it (page, viewed
 * room, candidate players, pending action), and redraws those menus on each sync call. sync walks
 * every tracked player, rebuilds their menu from the stored page, room and player list, and stops
 * tracking anyone whose top inventory is no longer a chest.
 */
package me.lorsarex.classroom.inventories;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.lorsarex.classroom.inventories.types.ChooseItemInventory;
import me.lorsarex.classroom.inventories.types.ChoosePlayerInventory;
import me.lorsarex.classroom.inventories.types.NormalPlayerInventory;
import me.lorsarex.classroom.inventories.types.OverviewInventory;
import me.lorsarex.classroom.inventories.types.RoomInventory;
import me.lorsarex.classroom.inventories.types.TeacherInventory;
import me.lorsarex.classroom.rooms.Room;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

public class InventoryManager {

	private final Map<Player, MenuType> opened = new HashMap<>();
	private final Map<Player, Integer> pages = new HashMap<>();
	private final Map<Player, Room> viewing = new HashMap<>();

	/**
	 * Candidate players offered by the choose-player menu, keyed by the viewer.
	 */
	private final Map<Player, Collection<Player>> arguments = new HashMap<>();
	private final Map<Player, ActionType> actions = new HashMap<>();

	public void sync() {
		Iterator<Player> iter = opened.keySet().iterator();
		// Collected first and removed after the loop, because calling opened.remove while
		// iterating its key set would throw ConcurrentModificationException.
		Set<Player> remove = new HashSet<>();
		while(iter.hasNext()) {
			Player player = iter.next();
			// Once a player closes the menu their top view is no longer a chest, so their entry is
			// dropped.
			if(player.getOpenInventory().getTopInventory().getType() != InventoryType.CHEST) {
				remove.add(player);
				continue;
			}
			switch(opened.get(player)) {
				case OVERVIEW -> OverviewInventory.create(player, pages.get(player));
				case ROOM -> RoomInventory.create(player, viewing.get(player));
				case TEACHER -> TeacherInventory.create(player, viewing.get(player));
				case NORMAL_PLAYER -> NormalPlayerInventory.create(player);
				case CHOOSE_PLAYER -> ChoosePlayerInventory.create(
						player, arguments.get(player), viewing.get(player), pages.get(player));
				case CHOOSE_ITEM -> ChooseItemInventory.create(player, viewing.get(player), pages.get(player));
				default -> throw new IllegalStateException();
			}
		}
		for(Player pl : remove) opened.remove(pl);
	}

	/**
	 * Callers receive the live maps, so their writes are what sync reads.
	 */
	public Map<Player, MenuType> opened() { return opened; }
	public Map<Player, Integer> pages() { return pages; }
	public Map<Player, Room> viewing() { return viewing; }

	public Map<Player, Collection<Player>> arguments() { return arguments; }
	public Map<Player, ActionType> actions() { return actions; }

}
