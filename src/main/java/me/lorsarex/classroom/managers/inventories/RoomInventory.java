/*
 * Builds and handles a 45-slot settings menu for one room. create records in the inventory manager
 * that the player has the room menu open and which room name they are viewing, then fills slots
 * from the room's state and teleportation flag and opens the menu. onInventoryClick recognises the
 * menu by its title with colour codes stripped, picks an action by the clicked item's material,
 * and looks the room up again through the stored name, so create must run for a player before
 * their clicks can resolve a room. Most actions rebuild the menu afterwards so it shows the new
 * values.
 */
package me.lorsarex.classroom.managers.inventories;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.ClassroomToggleUseStateEvent;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;
import me.lorsarex.classroom.utils.Color;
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

public class RoomInventory implements Listener
{
    /**
     * Taken once at construction and used for the managers, the server and event dispatch.
     */
    private final Classroom plugin;

    public RoomInventory()
    {
        // Reads the shared plugin instance, so this listener has to be built after
        // Classroom.plugin() returns it.
        plugin = Classroom.plugin();
    }


    // =================================================================
    //              Creating
    // =================================================================

    public void create(Player player, String name)
    {
        // The player is recorded before the menu is built because every later click, including
        // Refresh, gets the room name back only from viewingNames().
        InventoryManager manager = plugin.inventoryManager();
            manager.opened().put(player, InventoryManager.MenuType.ROOM);
            manager.viewingNames().put(player, name);

        // 45 slots make five rows of nine, so slot index = row * 9 + column with both counted from
        // zero; for example slot 37 = 4 * 9 + 1 is the fifth row, second column. The holder is
        // null, which the click handler relies on to tell this menu apart.
        Inventory inv = plugin.getServer().createInventory(null, 45, Utils.asString(Menus.INVENTORIES_ROOM_TITLE));
        Room room = Room.fromKey(name);

        RoomState state = room.getState();
        boolean teleportation = room.teleportation();

        // State
        {
            ItemStack item;

            // Only DISABLED and ENABLED get a clickable toggle; every other state falls to the
            // yellow item, which no click branch handles, so the state cannot be toggled while a
            // class is running.
            switch (state)
            {
                case DISABLED ->
                {
                    item = new ItemBuilder()
                            .material(Material.RED_STAINED_GLASS)
                            .name(color("&a&lState"))
                            .lore(" ", color("&8- &7State: &cdisabled"), " ", color("&7Click to toggle."), " ")
                            .get();
                }
                case ENABLED ->
                {
                    item = new ItemBuilder()
                            .material(Material.LIME_STAINED_GLASS)
                            .name(color("&a&lState"))
                            .lore(" ", color("&8- &7State: &aenabled"), " ", color("&7Click to toggle."), " ")
                            .get();
                }
                default ->
                {
                    // Any state other than READY is shown as busy here, and this branch reads the
                    // room's teacher, so it expects a teacher to be set in these states.
                    item = new ItemBuilder()
                            .material(Material.YELLOW_STAINED_GLASS)
                            .name(color("&a&lState"))
                            .lore(" ",
                                    color("&8- &7State: " + (state == RoomState.READY ? "&2ready" : "&6busy")), " ",
                                    color("&7Wait for the end of the"), color("&7class to toggle the state."), " ",
                                    color("&8- &7Teacher: " + "&6" + room.getTeacher().getDisplayName()), " ")
                            .get();
                }
            }

            // Slot 14 = 1 * 9 + 5, second row, sixth column.
            inv.setItem(14, item);
        }

        // Teleportation state
        {
            ItemStack item;

            if (teleportation)
                item = new ItemBuilder()
                        .material(Material.PINK_STAINED_GLASS)
                        .name(color("&d&lTeleportation"))
                        .lore(" ", color("&8- &7State: &dteleportation"), " ", color("&7Click to toggle."), " ",
                                color("&7Players will be teleported to the"), color("&7room spawn when they"),
                                color("&7join the lesson (recommended)."), " ")
                        .get();
            else item = new ItemBuilder()
                        .material(Material.LIGHT_BLUE_STAINED_GLASS)
                        .name(color("&b&lWalking"))
                        .lore(" ", color("&8- &7State: &bwalking"), " ", color("&7Click to toggle."), " ",
                                color("&7Players will need to"), color("&7walk to the room spawn"),
                                color("&7to join the lesson"), color("&7(roleplay purposes only)."), " ")
                        .get();

            // While the room is in game the mode toggle, the delete button and Set spawn are
            // replaced by a border item, so those actions cannot be reached from the menu.
            if (!state.isIngame())
                inv.setItem(16, item);
            else inv.setItem(16, border());
        }

        // Remove room
        {
            ItemStack item = new ItemBuilder()
                    .material(Material.BARRIER)
                    .name(color("&c&lDelete room"))
                    .lore(" ", color("&7Click to delete this room"), " ",
                            color("&7There is no way back!"), color("&7Be careful when pressing this!"), " ")
                    .get();

            if (!state.isIngame())
                inv.setItem(13, item);
            else inv.setItem(13, border());
        }

        // Teleport & Spawn
        {
            ItemStack item;

            item = new ItemBuilder()
                    .material(Material.ENDER_PEARL)
                    .name(color("&a&lTeleport to spawn"))
                    .lore(" ", color("&7Click to teleport to"), color("&7the spawn of this room."), " ")
                    .get();
            // Teleport to spawn stays available in every state, unlike Set spawn beside it.
            inv.setItem(10, item);

            item = new ItemBuilder()
                    .material(Material.ENDER_EYE)
                    .name(color("&a&lSet spawn"))
                    .lore(" ", color("&7Click to set the"), color("&7spawn of this room."), " ")
                    .get();

            if (!state.isIngame())
                inv.setItem(11, item);
            else inv.setItem(11, border());
        }

        // Teacher panel
        {
            ItemStack item = new ItemBuilder()
                    .material(Material.WRITABLE_BOOK)
                    .name(color("&a&lTeacher panel"))
                    .lore(" ", color("&7Switch to the teacher panel."), " ")
                    .get();
            inv.setItem(37, item);
        }

        // Navigation
        {
            ItemStack item;

            item = new ItemBuilder()
                    .material(Material.ARROW)
                    .name(color("&c&lBack"))
                    .lore(" ", color("&7Go back to the main menu."), " ")
                    .get();
            inv.setItem(36, item);

            item = new ItemBuilder()
                    .material(Material.SUNFLOWER)
                    .name(color("&a&lRefresh"))
                    .lore(" ", color("&7Refresh the current page."), " ")
                    .get();
            // Refresh reopens the menu by calling create again with the stored room name.
            inv.setItem(0, item);

            item = new ItemBuilder()
                    .material(Material.PAINTING)
                    .name(color("&a&lInfo"))
                    .lore(" ", color("&7Here, you can see some"), color("&7information about this room"), " ",
                            color("&8- &7Name: &a" + room.getName()), " ")
                    .get();
            inv.setItem(4, item);
        }

        // Opening a new inventory replaces whatever the player had open, which is how the rebuilds
        // after clicks swap the menu in place.
        player.openInventory(inv);
    }


    // =================================================================
    //              Events
    // =================================================================

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event)
    {
        InventoryManager manager = plugin.inventoryManager();

        Player player = (Player) event.getWhoClicked();
        Inventory inv = event.getClickedInventory();
        InventoryView view = event.getView();
        ItemStack item = event.getCurrentItem();

        // Clicks outside any inventory, on empty slots or on air carry nothing to act on, so they
        // are ignored before the title check.
        if (inv == null) return;
        if (view == null) return;
        if (item == null) return;
        if (item.getType() == Material.AIR) return;

        // Both sides are uncoloured so the match depends only on the visible text; a title of
        // "&aRoom" and one already rendered from it compare equal.
        if (uncolor(view.getTitle()).equals(uncolor(Utils.asString(Menus.INVENTORIES_ROOM_TITLE))))
        {
            // A click in the player's own inventory below the menu is no menu click.
            if (!inv.equals(view.getTopInventory()) || inv.getHolder() != null)
            {
                // Clicks below the menu are still cancelled, so items cannot be moved in or out
                // while the menu is open.
                event.setCancelled(true);
                return;
            }

            // Navigating

            if (item.getType() == Material.ARROW)
                manager.overview().create(player);

            else if (item.getType() == Material.SUNFLOWER)
                create(player, manager.viewingNames().get(player));

            else if (item.getType() == Material.WRITABLE_BOOK)
                manager.teacher().create(player, manager.viewingNames().get(player));


            // Room status

            else if (item.getType() == Material.LIME_STAINED_GLASS)
            {
                Room room = Room.fromKey(manager.viewingNames().get(player));

                // A lime item means the room is enabled, so the requested target is DISABLED. The
                // state change is left to whatever handles the event, and the rebuild below shows
                // the result.
                ClassroomToggleUseStateEvent toggleEvent = new ClassroomToggleUseStateEvent(room, RoomState.DISABLED);
                plugin.getServer().getPluginManager().callEvent(toggleEvent);

                create(player, manager.viewingNames().get(player));
            }
            else if (item.getType() == Material.RED_STAINED_GLASS)
            {
                Room room = Room.fromKey(manager.viewingNames().get(player));

                // The red item means disabled, so the requested target is ENABLED.
                ClassroomToggleUseStateEvent toggleEvent = new ClassroomToggleUseStateEvent(room, RoomState.ENABLED);
                plugin.getServer().getPluginManager().callEvent(toggleEvent);

                create(player, manager.viewingNames().get(player));
            }


            // Teleportation state

            else if (item.getType() == Material.PINK_STAINED_GLASS)
            {
                Room room = Room.fromKey(manager.viewingNames().get(player));
                // Pink means teleportation is on; clicking turns it off, which switches to walking
                // mode, and the rebuild swaps in the light blue item.
                room.setTeleportation(false);

                create(player, manager.viewingNames().get(player));
            }
            else if (item.getType() == Material.LIGHT_BLUE_STAINED_GLASS)
            {
                Room room = Room.fromKey(manager.viewingNames().get(player));
                room.setTeleportation(true);

                create(player, manager.viewingNames().get(player));
            }


            // Other stuff

            else if (item.getType() == Material.ENDER_PEARL)
            {
                Room room = Room.fromKey(manager.viewingNames().get(player));

                // The menu is closed and the message sent before the teleport, so the player
                // arrives with no inventory open.
                player.closeInventory();
                player.sendMessage(Language.SUCCESS_TELEPORTEDTOROOM.asString(player));
                player.teleport(room.getSpawn());
            }
            else if (item.getType() == Material.ENDER_EYE)
            {
                Room room = Room.fromKey(manager.viewingNames().get(player));
                // Uses the player's current location as the new spawn and leaves the menu open
                // without rebuilding it.
                room.setSpawn(player.getLocation());

                player.sendMessage(Language.SUCCESS_SETNEWSPAWN.asString(player));
            }
            else if (item.getType() == Material.BARRIER)
            {
                // After removal the player is sent back to the overview rather than a rebuilt room
                // menu, since the room they were viewing is gone.
                plugin.roomManager().removeRoom(Room.fromKey(manager.viewingNames().get(player)));
                player.closeInventory();
                player.sendMessage(Language.SUCCESS_REMOVEDROOM.asString(player));
                manager.overview().create(player);
            }

            // Every click that reaches this point is cancelled, including clicks on items with no
            // branch such as the yellow state item, the info painting or border items.
            event.setCancelled(true);
            // Runs after every handled menu click, whichever branch ran.
            InventoryManager.sync(manager);
        }
    }


    // =================================================================
    //              Utils
    // =================================================================

    private String color(String text)
    {
        // Turns the literal colour codes in the menu texts into formatted text, with null as the
        // second argument.
        return Color.color(text, null);
    }

    private String uncolor(String text)
    {
        // Used only to compare menu titles without their formatting.
        return Color.uncolor(text);
    }

    private ItemStack border()
    {
        // Material and name come from the menu configuration, so the filler shown in place of
        // hidden buttons can be changed without touching this class.
        return new ItemBuilder()
                .material(Utils.asMaterial(Menus.INVENTORIES_ITEM_BORDER_TYPE))
                .name(Utils.asString(Menus.INVENTORIES_ITEM_BORDER_NAME))
                .get();
    }
}
