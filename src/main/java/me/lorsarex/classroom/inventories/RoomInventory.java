/*
 * Builds a 45-slot settings menu for a single room and handles clicks in it. create stores
 * MenuType.ROOM and the room key in the InventoryManager, and every click handler reads that key
 * back from viewingNames to find the room again. Most actions rebuild the menu through create, so
 * it shows the room's new state. Enabling and disabling go through a RoomToggleStateEvent rather
 * than setting the state here. While the room's state reports running, the teleportation, delete
 * and set-spawn items are replaced by the border item.
 */
package me.lorsarex.classroom.inventories;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.RoomToggleStateEvent;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;
import me.lorsarex.classroom.utils.ItemBuilder;
import me.lorsarex.classroom.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class RoomInventory implements Listener {

    private static final Classroom PLUGIN = Classroom.plugin();

    /**
     * Creates and shows the inventory.
     *
     * @param player the player to show the inventory to.
     * @param rKey the key of the room to show.
     */
    public void create(Player player, String rKey) {
        InventoryManager manager = PLUGIN.inventoryManager();

        // Add player to map
        manager.opened().put(player, MenuType.ROOM);
        // The key is kept per player because the click handler and the Refresh item have no other
        // way to know which room is open.
        manager.viewingNames().put(player, rKey);

        // Create the inventory
        Inventory inv = PLUGIN.getServer().createInventory(null, 45, Utils.color(Menus.INVENTORIES_ROOM_TITLE));

        // The room is looked up again on every build, so the items always reflect its current
        // state.
        Room r = Room.fromKey(rKey);
        assert r != null;

        RoomState state = r.getState();
        boolean teleportation = r.teleportation();

        ItemStack it;
        // The glass colour is what the click handler switches on: red requests ENABLED, lime
        // requests DISABLED, and yellow has no handler, so those states cannot be toggled here.
        // The default branch reads the teacher's display name, so it needs the room to have a
        // non-null teacher.
        switch (state) {
            case DISABLED:
                it = new ItemBuilder().material(Material.RED_STAINED_GLASS).name("&a&lState").lore(
                        " ",
                        "&8- &7State: &cdisabled",
                        " ",
                        "&7Click to toggle.",
                        " "
                ).get();
                break;
            case ENABLED:
                it = new ItemBuilder().material(Material.LIME_STAINED_GLASS).name("&a&lState").lore(
                        " ",
                        "&8- &7State: &aenabled",
                        " ",
                        "&7Click to toggle.",
                        " "
                ).get();
                break;
            default:
                it = new ItemBuilder().material(Material.YELLOW_STAINED_GLASS).name("&a&lState").lore(
                        " ",
                        "&8- &7State: " + (state == RoomState.READY ? "&2ready" : "&6busy"),
                        " ",
                        "&7Wait for the end of the",
                        "&7class to toggle the state.",
                        " ",
                        "&8- &7Teacher: &6" + r.getTeacher().getDisplayName(),
                        " "
                ).get();
                break;
        }
        inv.setItem(14, it);

        // Pink means teleportation is on and light blue means walking; clicking either one
        // switches the room to the other mode.
        if (teleportation) {
            it = new ItemBuilder().material(Material.PINK_STAINED_GLASS).name("&d&lTeleportation").lore(
                    " ",
                    "&8- &7State: &dteleportation",
                    " ",
                    "&7Click to toggle.",
                    " ",
                    "&7Players will be teleported to the",
                    "&7room spawn when they",
                    "&7join the lesson (recommended).",
                    " "
            ).get();
        } else {
            it = new ItemBuilder().material(Material.LIGHT_BLUE_STAINED_GLASS).name("&b&lWalking").lore(
                    " ",
                    "&8- &7State: &bwalking",
                    " ",
                    "&7Click to toggle.",
                    " ",
                    "&7Players will need to",
                    "&7walk to the room spawn",
                    "&7to join the lesson",
                    "&7(roleplay purposes only).",
                    " "
            ).get();
        }
        if (!state.isRunning()) {
            inv.setItem(16, it);
        } else {
            inv.setItem(16, border());
        }

        it = new ItemBuilder().material(Material.BARRIER).name("&c&lDelete room").lore(
                " ",
                "&7Click to delete this room",
                " ",
                "&7There is no way back!",
                "&7Be careful when pressing this!",
                " "
        ).get();
        if (!state.isRunning()) {
            inv.setItem(13, it);
        } else {
            inv.setItem(13, border());
        }

        it = new ItemBuilder().material(Material.ENDER_PEARL).name("&a&lTeleport to spawn").lore(
                " ",
                "&7Click to teleport to",
                "&7the spawn of this room.",
                " "
        ).get();
        // Teleporting to the spawn stays available even while the room is running.
        inv.setItem(10, it);

        it = new ItemBuilder().material(Material.ENDER_EYE).name("&a&lSet spawn").lore(
                " ",
                "&7Click to set the",
                "&7spawn of this room.",
                " "
        ).get();
        if (!state.isRunning()) {
            inv.setItem(11, it);
        } else {
            inv.setItem(11, border());
        }

        it = new ItemBuilder().material(Material.WRITABLE_BOOK).name("&a&lTeacher panel").lore(
                " ",
                "&7Switch to the teacher panel.",
                " "
        ).get();
        // The fixed slots are matched in the click handler by material only, not by position.
        inv.setItem(37, it);


        it = new ItemBuilder().material(Material.ARROW).name("&c&lBack").lore(
                " ",
                "&7Go back to the main menu.",
                " "
        ).get();
        inv.setItem(36, it);

        it = new ItemBuilder().material(Material.SUNFLOWER).name("&a&lRefresh").lore(
                " ",
                "&7Refresh the current page.",
                " "
        ).get();
        inv.setItem(0, it);

        it = new ItemBuilder().material(Material.PAINTING).name("&a&lInfo").lore(
                " ",
                "&7Here, you can see some",
                "&7information about this room",
                " ",
                "&8- &7Name: &a" + r.getName(),
                " "
        ).get();
        inv.setItem(4, it);

        // Show the inventory to the player.
        player.openInventory(inv);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        InventoryManager manager = PLUGIN.inventoryManager();

        // Get the used variables.
        Player player = (Player)event.getWhoClicked();
        Inventory inv = event.getClickedInventory();
        InventoryView view = event.getView();
        ItemStack item = event.getCurrentItem();

        // Run some checks.
        if (inv == null) return;
        if (item == null) return;
        if (item.getType() == Material.AIR) return;

        // Handles the click.
        if (Utils.uncolor(view.getTitle()).equals(Utils.uncolor(Menus.INVENTORIES_ROOM_TITLE))) {
            // Clicks outside the top inventory, or in a same-titled inventory that has a holder,
            // are cancelled and ignored.
            if (inv != view.getTopInventory() || inv.getHolder() != null) {
                event.setCancelled(true);
                return;
            }

            // Back opens the overview on page 0, whatever page the player came from.
            if (item.getType() == Material.ARROW) {
                new OverviewInventory().create(player);
            } else if (item.getType() == Material.SUNFLOWER) {
                // Refresh rebuilds the menu from the stored key and re-reads the room's state.
                this.create(player, manager.viewingNames().get(player));
            } else if (item.getType() == Material.WRITABLE_BOOK) {
                new TeacherInventory().create(player, manager.viewingNames().get(player));
            } else if (item.getType() == Material.LIME_STAINED_GLASS) {
                Room r = Room.fromKey(manager.viewingNames().get(player));

                // call event
                RoomToggleStateEvent ev = new RoomToggleStateEvent(r, RoomState.DISABLED);
                PLUGIN.getServer().getPluginManager().callEvent(ev);

                this.create(player, manager.viewingNames().get(player));
            } else if (item.getType() == Material.RED_STAINED_GLASS) {
                Room r = Room.fromKey(manager.viewingNames().get(player));

                // call event
                RoomToggleStateEvent ev = new RoomToggleStateEvent(r, RoomState.ENABLED);
                PLUGIN.getServer().getPluginManager().callEvent(ev);

                this.create(player, manager.viewingNames().get(player));
            } else if (item.getType() == Material.PINK_STAINED_GLASS) {
                Room r = Room.fromKey(manager.viewingNames().get(player));

                assert r != null;
                // Turns teleportation off for the room, so the rebuilt menu shows the light-blue
                // walking item instead.
                r.setTeleportation(false);

                this.create(player, manager.viewingNames().get(player));
            } else if (item.getType() == Material.LIGHT_BLUE_STAINED_GLASS) {
                Room r = Room.fromKey(manager.viewingNames().get(player));

                assert r != null;
                r.setTeleportation(true);

                this.create(player, manager.viewingNames().get(player));
            } else if (item.getType() == Material.ENDER_PEARL) {
                Room r = Room.fromKey(manager.viewingNames().get(player));

                assert r != null;
                // The menu is closed before the message and teleport so the player does not arrive
                // with it still open.
                player.closeInventory();
                player.sendMessage(Language.SUCCESS_TELEPORTEDTOROOM.toText(player));
                player.teleport(r.getSpawn());
            } else if (item.getType() == Material.ENDER_EYE) {
                Room r = Room.fromKey(manager.viewingNames().get(player));

                assert r != null;
                // The spawn moves to the player's current location, and the menu is not rebuilt,
                // so it stays open as it is.
                r.setSpawn(player.getLocation());
                player.sendMessage(Language.SUCCESS_SETNEWSPAWN.toText(player));
            } else if (item.getType() == Material.BARRIER) {

                // Handle deletion of room.
                PLUGIN.roomManager().removeRoom(Room.fromKey(manager.viewingNames().get(player)));
                player.closeInventory();
                player.sendMessage(Language.SUCCESS_REMOVEDROOM.toText(player));
                new OverviewInventory().create(player);

            }

            // Every handled click is cancelled, so no item leaves the menu.
            event.setCancelled(true);

            // Synchronize in opened list.
            manager.sync();
        }
    }



    /**
     * Gets the border item.
     *
     * @return border item.
     */
    private ItemStack border() {
        // The border material comes from configuration through Material.valueOf, which throws
        // IllegalArgumentException for a name that matches no Material constant.
        return new ItemBuilder().material(Material.valueOf(Menus.INVENTORIES_ITEM_BORDER_TYPE)).name(Menus.INVENTORIES_ITEM_BORDER_NAME).get();
    }

}
