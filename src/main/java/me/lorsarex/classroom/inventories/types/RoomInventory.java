/*
 * Builds the 45-slot settings menu for a single room and handles clicks in it. create records in
 * the shared Inventories manager that the ROOM menu is open and which room the player is viewing.
 * onInventoryClick reads that room back, so each action applies to the room last opened by create.
 * The spawn, delete and teleport-mode buttons are offered only while the room's state is not
 * running, and the color of the state button's glass decides what a click toggles. Most actions
 * end by rebuilding the menu through create so it shows the new room data, while delete and back
 * return to the overview menu.
 */
package me.lorsarex.classroom.inventories.types;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.RoomDeleteEvent;
import me.lorsarex.classroom.api.events.RoomToggleStateEvent;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.inventories.CustomInventoryClickEvent;
import me.lorsarex.classroom.inventories.Inventories;
import me.lorsarex.classroom.inventories.MenuType;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;
import me.lorsarex.classroom.utils.InventoryBuilder;
import me.lorsarex.classroom.utils.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The {@code RoomInventory} class contains the menu, shown to the owner of the plugin.
 * It can be used to manage basic room settings.
 */
public class RoomInventory implements Listener {

	private static final Classroom plugin = Classroom.plugin();

	/**
	 * SET_SPAWN and DELETE are also matched with isSimilar on click, which confirms they were
	 * shown before their action runs.
	 */
	private static final ItemStack REFRESH = new ItemBuilder()
			.material(Material.SUNFLOWER).name("&a&lRefresh").lore(
					" ",
					"&7Refresh the current page.",
					" ").get();
	private static final ItemStack TELEPORT_TO_SPAWN = new ItemBuilder()
			.material(Material.ENDER_PEARL).name("&a&lTeleport to spawn").lore(
					" ",
					"&7Click to teleport to",
					"&7the spawn of this room.",
					" ").get();
	private static final ItemStack SET_SPAWN = new ItemBuilder()
			.material(Material.ENDER_EYE).name("&a&lSet spawn").lore(
					" ",
					"&7Click to set the",
					"&7spawn of this room.",
					" ").get();
	private static final ItemStack DELETE = new ItemBuilder()
			.material(Material.BARRIER).name("&c&lDelete room").lore(
					" ",
					"&7Click to delete this room",
					" ",
					"&7There is no way back!",
					"&7Be careful when pressing this!",
					" ").get();
	/**
	 * Only one of TELEPORTATION and WALKING is placed in slot 25, chosen by the room's
	 * teleportation flag. The listener tells them apart by material.
	 */
	private static final ItemStack TELEPORTATION = new ItemBuilder()
			.material(Material.PINK_STAINED_GLASS).name("&d&lTeleportation").lore(
					" ",
					"&8- &7State: &dteleportation",
					" ",
					"&7Click to toggle.",
					" ",
					"&7Players will be teleported to the",
					"&7room spawn when they",
					"&7join the lesson (recommended).",
					" ").get();
	private static final ItemStack WALKING = new ItemBuilder()
			.material(Material.LIGHT_BLUE_STAINED_GLASS).name("&b&lWalking").lore(
					" ",
					"&8- &7State: &bwalking",
					" ",
					"&7Click to toggle.",
					" ",
					"&7Players will need to",
					"&7walk to the room spawn",
					"&7to join the lesson",
					"&7(roleplay purposes only).",
					" ").get();
	private static final ItemStack BACK = new ItemBuilder()
			.material(Material.ARROW).name("&c&lBack").lore(
					" ",
					"&7Go back to the main menu.",
					" ").get();
	private static final ItemStack TEACHER_PANEL = new ItemBuilder()
			.material(Material.WRITABLE_BOOK).name("&a&lTeacher panel").lore(
					" ",
					"&7Switch to the teacher panel.",
					" ").get();

	public RoomInventory() {}

	/**
	 * Creates and opens the room menu for an overseeing admin / owner,
	 * to manage the settings for the given room.
	 * @param player The admin / owner who opened the menu.
	 * @param room The room to manage the settings for.
	 */
	public static void create(Player player, Room room) {
		Inventories manager = plugin.inventories();
		manager.opened().put(player, MenuType.ROOM);
		// onInventoryClick acts on this stored room, so it is set before the menu opens.
		manager.viewing().put(player, room);
		RoomState state = room.getState();
		boolean teleportation = room.isTeleportation();
		// The info item is rebuilt on each call so the name and teacher are current. A room
		// without a teacher shows None.
		Inventory inventory = new InventoryBuilder(45, Menus.ROOM_TITLE)
			.put(0, REFRESH)
			.put(4, new ItemBuilder()
					.material(Material.PAINTING).name("&a&lInfo").lore(
							" ",
							"&7Here, you can see some",
							"&7information about this room",
							" ",
							"&8- &7Name: &a" + room.getName(),
							"&8- &7Teacher: &a" + (room.getTeacher() == null ? "None" : room.getTeacher().getDisplayName()),
							" ").get())
			.put(19, TELEPORT_TO_SPAWN)
			.putIf(20, SET_SPAWN, !state.isRunning())
			.putIf(22, DELETE, !state.isRunning())
			.put(23, () -> {
				// The glass color drives the click handler: lime toggles to disabled and red
				// toggles to enabled. Yellow, used for ready or busy, matches neither, so clicking
				// it only refreshes the menu.
				switch (state) {
					case ENABLED -> {
						return new ItemBuilder()
								.material(Material.LIME_STAINED_GLASS).name("&a&lState").lore(
										" ",
										"&8- &7State: &aenabled",
										" ",
										"&7Click to toggle.",
										" ").get();
					}
					case READY, BUSY -> {
						// Ready and busy rooms are expected to have a teacher, whose name is shown
						// below.
						assert room.getTeacher() != null;
						return new ItemBuilder()
								.material(Material.YELLOW_STAINED_GLASS).name("&a&lState").lore(
										" ",
										"&8- &7State: " + (state == RoomState.READY ? "&2ready" : "&6busy"),
										" ",
										"&7Wait for the end of the",
										"&7class to toggle the state.",
										" ",
										"&8- &7Teacher: &6" + room.getTeacher().getDisplayName(),
										" ").get();
					}
					case DISABLED -> {
						return new ItemBuilder()
								.material(Material.RED_STAINED_GLASS).name("&a&lState").lore(
										" ",
										"&8- &7State: &cdisabled",
										" ",
										"&7Click to toggle.",
										" ").get();
					}
					default -> {
						// A state other than the four handled ones stops building the menu.
						throw new IllegalStateException();
					}
				}
			})
			.putIf(25, teleportation ? TELEPORTATION : WALKING, !state.isRunning())
			.put(36, BACK)
			.put(40, TEACHER_PANEL)
			.borders(1, 2, 3, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 37, 38, 39, 41, 42, 43, 44)
			.get();
		player.openInventory(inventory);
	}

	@EventHandler
	public void onInventoryClick(CustomInventoryClickEvent event) {
		Inventories manager = plugin.inventories();
		Player player = event.getPlayer();
		ItemStack item = event.getItem();
		int slot = event.getSlot();
		// The room stored by create. For events of other menu types it goes unused, because of the
		// return below.
		Room room = manager.viewing().get(player);
		if (event.getType() != MenuType.ROOM) return;
		switch (slot) {
			// Refresh rebuilds the menu from the stored room.
			case 0 -> create(player, manager.viewing().get(player));
			// The info item has no action.
			case 4 -> {}
			case 19 -> {
				// The teleport button is always placed, so no isSimilar check is done before
				// teleporting.
				player.teleport(room.getSpawn());
				Language.SUCCESS_TELEPORTED_TO_ROOM.send(player).perform();
				player.closeInventory();
			}
			case 20 -> {
				// Ignored unless the button was shown, which create does only when the room is not
				// running.
				if (!SET_SPAWN.isSimilar(item)) return;
				room.setSpawn(player.getLocation());
				Language.SUCCESS_SET_NEW_SPAWN.send(player).perform();
				create(player, room);
			}
			case 22 -> {
				if (!DELETE.isSimilar(item)) return;
				// The room is removed first and RoomDeleteEvent is then fired with it. The player
				// returns to the overview because this room no longer exists.
				plugin.roomManager().removeRoom(room);
				plugin.getServer().getPluginManager().callEvent(new RoomDeleteEvent(room));
				Language.SUCCESS_REMOVED_ROOM.send(player).perform();
				OverviewInventory.create(player);
			}
			case 23 -> {
				// The new state is only requested by firing RoomToggleStateEvent with the target
				// state, and this method does not set it itself. Yellow glass for a running room
				// fires nothing.
				if (item.getType() == Material.LIME_STAINED_GLASS) {
					RoomToggleStateEvent ev = new RoomToggleStateEvent(room, RoomState.DISABLED);
					plugin.getServer().getPluginManager().callEvent(ev);
				}
				else if (item.getType() == Material.RED_STAINED_GLASS) {
					RoomToggleStateEvent ev = new RoomToggleStateEvent(room, RoomState.ENABLED);
					plugin.getServer().getPluginManager().callEvent(ev);
				}
				// Rebuilt afterwards so the state button shows whatever state the event's handlers
				// left.
				create(player, manager.viewing().get(player));
			}
			case 25 -> {
				// Pink (teleportation) turns teleportation off and light blue (walking) turns it
				// on. Any other item in the slot changes nothing.
				if (item.getType() == Material.PINK_STAINED_GLASS)
					room.setTeleportation(false);
				else if (item.getType() == Material.LIGHT_BLUE_STAINED_GLASS)
					room.setTeleportation(true);
				create(player, manager.viewing().get(player));
			}
			// Back returns to page 0 of the overview.
			case 36 -> OverviewInventory.create(player);
			// Opens the teacher menu for the same room.
			case 40 -> TeacherInventory.create(player, room);
			// Slots not listed above raise an IllegalStateException.
			default -> throw new IllegalStateException();
		}
	}

}
