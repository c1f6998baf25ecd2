/*
 * Builds the paginated 54-slot overview menu and reacts to clicks in it. create records in the
 * shared Inventories manager that the player has the OVERVIEW menu open and which page they are
 * on. onInventoryClick reads that page back to step forward or back, so create must run before its
 * clicks are handled. The first 45 slots hold one wool item per room, sorted and colored by state,
 * and the bottom row holds navigation and admin buttons. A click on a room item finds the room
 * from the item's uncolored display name and opens either the room settings menu or the teacher
 * menu.
 */
package me.lorsarex.classroom.inventories.types;

import java.util.ArrayList;
import java.util.List;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.inventories.CustomInventoryClickEvent;
import me.lorsarex.classroom.inventories.Inventories;
import me.lorsarex.classroom.inventories.MenuType;
import me.lorsarex.classroom.inventories.TaskType;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.utils.InventoryBuilder;
import me.lorsarex.classroom.utils.ItemBuilder;
import me.lorsarex.classroom.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The {@code OverviewInventory} class contains the main (overview) menu,
 * which the owner of the plugin can use to manage basic room settings.
 */
public class OverviewInventory implements Listener {

	private static final Classroom plugin = Classroom.plugin();

	/**
	 * Button items are built once and reused. create places these exact stacks, and
	 * onInventoryClick compares the clicked item against them with isSimilar to confirm that the
	 * button was really shown.
	 */
	private static final ItemStack PREVIOUS_PAGE = new ItemBuilder()
			.material(Material.ARROW).name("&a&lPrevious page").lore(
					" ",
					"&7Click to go to the previous page.",
					" ").get();
	private static final ItemStack MAIN_SPAWN = new ItemBuilder()
			.material(Material.ENDER_EYE).name("&a&lSet main spawn").lore(
					" ",
					"&7Click to set the main spawn.",
					" ",
					"&7This location will be used as hub.",
					" ").get();
	private static final ItemStack CREATE_ROOM = new ItemBuilder()
			.material(Material.POPPY).name("&a&lCreate room").lore(
					" ",
					"&7Click to create a new room.",
					" ",
					"&7The spawn will be set to your location.",
					" ").get();
	private static final ItemStack NEXT_PAGE = new ItemBuilder()
			.material(Material.ARROW).name("&a&lNext page").lore(
					" ",
					"&7Click to go to the next page.",
					" ").get();

	public OverviewInventory() {}

	/**
	 * Creates and opens the overview menu for the given player.
	 * @param player The player that opens the menu.
	 */
	public static void create(Player player) { create(player, 0); }

	/**
	 * Creates and opens the overview menu while specifying the page (only for pagination).
	 * @param player The player that opens the menu.
	 * @param page The page.
	 */
	public static void create(Player player, int page) {
		Inventories manager = plugin.inventories();
		// Recorded before the menu opens, so the click listener can tell which menu this is and
		// which page is current.
		manager.opened().put(player, MenuType.OVERVIEW);
		manager.pages().put(player, page);
		boolean isAdmin = player.hasPermission(Config.PERMISSION_ADMIN);
		// Without a main spawn, room items are masked and the create button is hidden.
		boolean hasMainSpawn = Config.CONFIG.isSet("location.main-spawn");
		// Previous shows only from page 1 on, because (page-1)*45 >= 0 fails for page 0. Next
		// shows when rooms exist past this page: with 50 rooms, page 0 gets it (45 < 50) but page
		// 1 does not (90 < 50 is false). Create room is also hidden while the player is already
		// naming a room.
		Inventory inventory = new InventoryBuilder(54, Menus.OVERVIEW_TITLE)
			.putAll(map -> {

				// Add rooms
				List<Room> rooms = new ArrayList<>(plugin.roomManager().getRooms());
				// Sorting a new list leaves the room manager's own collection in its order.
				rooms.sort(Room.ROOM_COMPARATOR);
				// Each page shows up to 45 rooms, so page 2 covers indices 90 to 134. j maps these
				// back to slots 0 to 44; for example, index 92 lands in slot 2.
				for (int i = page*45; i < (page+1)*45 && i < rooms.size(); i++) {
					int j = i - page*45;
					Room room = rooms.get(i);
					switch (room.getState()) {
						case ENABLED ->
							map.put(j, new ItemBuilder().material(Material.LIME_WOOL).name(
											ChatColor.GREEN + room.getName()).lore(
											" ",
											"&8- &7State: &aenabled",
											" ").get());
						case READY ->
							map.put(j, new ItemBuilder().material(Material.GREEN_WOOL).name(
											ChatColor.DARK_GREEN + room.getName()).lore(
											" ",
											"&8- &7State: &2ready",
											" ").get());
						case BUSY ->
							map.put(j, new ItemBuilder().material(Material.YELLOW_WOOL).name(
											ChatColor.GOLD + room.getName()).lore(
											" ",
											"&8- &7State: &6busy",
											" ").get());
						case DISABLED ->
							map.put(j, new ItemBuilder().material(Material.RED_WOOL).name(
											ChatColor.RED + room.getName()).lore(
											" ",
											"&8- &7State: &cdisabled",
											" ").get());
						// A state other than the four handled ones stops building the menu.
						default -> throw new IllegalStateException();
					}
				}

				// Mark every room as unavailable if there is no main spawn set yet
				if (!hasMainSpawn)
					map.replaceAll((slot, item) -> InventoryBuilder.UNAVAILABLE);
				return map;
			})
			.putIf(45, PREVIOUS_PAGE, (page-1)*45 >= 0)
			.putIf(48, MAIN_SPAWN, isAdmin)
			.putIf(49, CREATE_ROOM, isAdmin && hasMainSpawn && manager.tasks().get(player) != TaskType.NAMING)
			.putIf(53, NEXT_PAGE, (page+1)*45 < plugin.roomManager().getRooms().size())
			.borders(46, 47, 50, 51, 52)
			.get();
		player.openInventory(inventory);
	}

	@EventHandler
	public void onInventoryClick(CustomInventoryClickEvent event) {
		Inventories manager = plugin.inventories();
		Player player = event.getPlayer();
		ItemStack item = event.getItem();
		int slot = event.getSlot();
		// Both menu listeners receive the same click events, so events for other menu types are
		// dropped here.
		if (event.getType() != MenuType.OVERVIEW) return;
		switch (slot) {
			// Steps back one page from the page stored by create.
			case 45 -> create(player, manager.pages().get(player) - 1);
			case 48 -> {
				// Ignores the click unless the main-spawn button was actually shown in this slot.
				if (!MAIN_SPAWN.isSimilar(item)) return;
				Config.CONFIG.set("location.main-spawn", player.getLocation());
				plugin.config().save();
				Language.SUCCESS_SET_MAIN_SPAWN.send(player).perform();
				// Reopening rebuilds the menu, so room items and the create button appear now that
				// a main spawn exists.
				create(player);
			}
			case 49 -> {
				if (!CREATE_ROOM.isSimilar(item)) return;
				// While this task is set, create hides the create button. The menu is closed so
				// the player can give the name.
				manager.tasks().put(player, TaskType.NAMING);
				Language.TASK_GIVE_NAME.send(player).perform();
				player.closeInventory();
			}
			case 53 -> create(player, manager.pages().get(player) + 1);
			default -> {
				// Any other slot is treated as a room item, and its display name with colors
				// stripped is the key used to look up the room.
				Room room = Room.fromKey(Utils.uncolor(event.getItem().getItemMeta().getDisplayName()));
				assert room != null;
				// Admins who are not the room's teacher get the settings menu, and everyone else,
				// including the teacher, gets the teacher menu.
				if (room.getTeacher() != player && player.hasPermission(Config.PERMISSION_ADMIN))
					RoomInventory.create(player, room);
				else
					TeacherInventory.create(player, room);
			}
		}
	}

}
