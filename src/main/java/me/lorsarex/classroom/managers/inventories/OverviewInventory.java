/*
 * Builds the paged overview menu of all rooms for admins and teachers, handles its clicks, and
 * turns a chat message into a new room. create shows up to 45 rooms per page as wool coloured by
 * state, with control items in the bottom row. It stores the menu type and current page in the
 * inventory manager's maps, which the arrow clicks read back to move one page. Clicking the create
 * item closes the menu and puts the player in playersNaming. onChat then takes that player's next
 * chat message as the room name, and reopens the menu on the main thread.
 */
package me.lorsarex.classroom.managers.inventories;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;
import me.lorsarex.classroom.utils.Color;
import me.lorsarex.classroom.utils.ItemBuilder;
import me.lorsarex.classroom.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class OverviewInventory implements Listener
{
    private final Classroom plugin;
    /**
     * Players who clicked the create item and whose next chat message will be taken as a new
     * room's name.
     */
    private Set<Player> playersNaming;

    public OverviewInventory()
    {
        this.plugin = Classroom.plugin();
        // Chat threads remove entries while the main thread adds them.
        this.playersNaming = ConcurrentHashMap.newKeySet();
    }

    public void create(Player player)
    {
        this.create(player, 0);
    }

    /**
     * Pages are zero-based and hold 45 rooms each; with 100 rooms, page 1 shows rooms 45 to 89 in
     * slots 0 to 44, since j is i minus page times 45.
     */
    public void create(Player player, int page)
    {
        InventoryManager manager = plugin.inventoryManager();
        manager.opened().put(player, InventoryManager.MenuType.OVERVIEW);
        manager.pages().put(player, page);

        Inventory inv = plugin.getServer().createInventory(null, 54, Utils.asString(Menus.INVENTORIES_OVERVIEW_TITLE));

        boolean anAdmin = player.hasPermission(Config.PERMISSION_ADMIN);

        // A snapshot array of the room collection, so rooms can be picked by index in getRooms
        // iteration order.
        Room[] allRooms = plugin.roomManager().getRooms().toArray(new Room[plugin.roomManager().getRooms().size()]);

        // Add rooms to the inventory
        for (int i = page * 45; i < ((page + 1) * 45) && i < allRooms.length; ++i)
        {
            int j = i - (page * 45);
            Room r = allRooms[i];

            if (r == null) return;
            RoomState state = r.getState();

            ItemStack it;

            // Each state maps to one wool colour, and any state other than the three named ones
            // falls to yellow "busy"; the click handler recognises room items by exactly these
            // four wool materials.
            switch (state)
            {
                case DISABLED:
                    it = new ItemBuilder()
                            .material(Material.RED_WOOL)
                            .name(ChatColor.RED + r.getName())
                            .lore(" ", color("&8- &7State: &cdisabled"), " ")
                            .get();
                    break;
                case ENABLED:
                    it = new ItemBuilder()
                            .material(Material.LIME_WOOL)
                            .name(ChatColor.GREEN + r.getName())
                            .lore(" ", color("&8- &7State: &aenabled"), " ")
                            .get();
                    break;
                case READY:
                    it = new ItemBuilder()
                            .material(Material.GREEN_WOOL)
                            .name(ChatColor.DARK_GREEN + r.getName())
                            .lore(" ", color("&8- &7State: &2ready"), " ")
                            .get();
                    break;
                default:
                    it = new ItemBuilder()
                            .material(Material.YELLOW_WOOL)
                            .name(ChatColor.GOLD + r.getName())
                            .lore(" ", color("&8- &7State: &6busy"), " ")
                            .get();
                    break;
            }

            // Until a main spawn is stored in the config, room slots show border items instead, so
            // no room can be opened from the overview.
            if (Config.CONFIG.isSet("location.main-spawn"))
            {
                inv.setItem(j, it);
            }
            else
            {
                inv.setItem(j, border());
            }
        }

        // Next page
        ItemStack it = new ItemBuilder()
                .material(Material.ARROW)
                .name(color("&a&lNext page"))
                .lore(" ", color("&7Click to go to the next page."), " ")
                .get();

        // The next arrow appears only when rooms remain past this page: with 45 rooms page 0 gives
        // 45 < 45, no arrow; with 46 rooms it shows.
        if (((page + 1) * 45) < plugin.roomManager().getRooms().size())
        {
            inv.setItem(53, it);
        }

        // Previous page
        it = new ItemBuilder()
                .material(Material.ARROW)
                .name(color("&a&lPrevious page"))
                .lore(" ", color("&7Click to go to the previous page."), " ")
                .get();

        // True for page 1 and above, so page 0 never shows a previous arrow.
        if (((page - 1) * 45) >= 0)
        {
            inv.setItem(45, it);
        }

        // Create room
        it = new ItemBuilder()
                .material(Material.POPPY)
                .name(color("&a&lCreate room"))
                .lore(" ", color("&7Click to create a new room."), " ", color("&7The spawn will be set to your location."), " ")
                .get();

        // The create item needs a main spawn, admin permission, and that the player is not already
        // waiting to type a name; otherwise slot 49 holds a border piece.
        if (Config.CONFIG.isSet("location.main-spawn") && anAdmin && !this.playersNaming.contains(player))
        {
            inv.setItem(49, it);
        }
        else
        {
            inv.setItem(49, border());
        }

        // Debug yourself
        it = new ItemBuilder()
                .material(Material.MAGMA_CREAM)
                .name(color("&a&lDebug yourself"))
                .lore(" ", color("&7Click to debug yourself."), " ", color("&8- &7Removes the Teacher item"), color("  &7from your inventory."), " ")
                .get();

        if (Config.CONFIG.isSet("location.main-spawn") && anAdmin)
        {
            inv.setItem(50, it);
        }
        else
        {
            inv.setItem(50, border());
        }

        // Set main spawn
        it = new ItemBuilder()
                .material(Material.ENDER_EYE)
                .name(color("&a&lSet main spawn"))
                .lore(" ", color("&7Click to set the main spawn."), " ", color("&7This location will be used as hub."), " ")
                .get();

        // Setting the main spawn only needs admin permission, so it is the one admin control shown
        // before a main spawn exists.
        if (anAdmin)
        {
            inv.setItem(48, it);
        }
        else
        {
            inv.setItem(48, border());
        }

        player.openInventory(inv);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event)
    {
        InventoryManager manager = plugin.inventoryManager();

        Player player = (Player) event.getWhoClicked();
        Inventory inv = event.getClickedInventory();
        InventoryView view = event.getView();
        ItemStack item = event.getCurrentItem();

        if (inv == null) return;

        if (view == null) return;

        if (item == null) return;

        if (item.getType() == Material.AIR) return;

        // Both titles are uncoloured before comparing, so colour codes in the configured title or
        // in the view title do not stop a match.
        if (uncolor(view.getTitle()).equals(uncolor(Utils.asString(Menus.INVENTORIES_OVERVIEW_TITLE))))
        {
            // A click in the player's own inventory below the menu is no menu click.
            if (!inv.equals(view.getTopInventory()) || inv.getHolder() != null)
            {
                event.setCancelled(true);
                return;
            }

            if (item.getType() == Material.LIME_WOOL || item.getType() == Material.GREEN_WOOL ||
                    item.getType() == Material.RED_WOOL || item.getType() == Material.YELLOW_WOOL)
            {
                Room r = Room.fromKey(uncolor(item.getItemMeta().getDisplayName()));

                // The room menu opens unless the player is the room's teacher or has the teacher
                // permission without the admin one; in those cases the teacher menu opens for the
                // same room name.
                if (r.getTeacher() != player && (!player.hasPermission(Config.PERMISSION_TEACHER) || player.hasPermission(Config.PERMISSION_ADMIN)))
                {
                    manager.room().create(player, uncolor(item.getItemMeta().getDisplayName()));
                }
                else
                {
                    manager.teacher().create(player, uncolor(item.getItemMeta().getDisplayName()));
                }
            }
            else if (item.getType() == Material.POPPY)
            {
                // The menu is closed so the player can type the name in chat, where onChat takes
                // it.
                player.closeInventory();
                player.sendMessage(Language.TASK_GIVENAME.asString(player));
                playersNaming.add(player);
            }
            else if (item.getType() == Material.MAGMA_CREAM)
            {
                // Empties slot 0 of the player's own inventory, matching the item's lore about
                // removing the Teacher item.
                player.getInventory().setItem(0, null);
            }
            else if (item.getType() == Material.ARROW && uncolor(item.getItemMeta().getDisplayName()).equals("Next page"))
            {
                create(player, manager.pages().get(player) + 1);
            }
            else if (item.getType() == Material.ARROW && uncolor(item.getItemMeta().getDisplayName()).equals("Previous page"))
            {
                create(player, manager.pages().get(player) - 1);
            }
            else if (item.getType() == Material.ENDER_EYE)
            {
                // The location is stored and saved, then the menu reopens at page 0 so the items
                // that need a main spawn appear.
                Config.CONFIG.set("location.main-spawn", player.getLocation());
                plugin.config().save();

                player.sendMessage(Language.SUCCESS_SETMAINSPAWN.asString(player));
                create(player);
            }

            // Every click on a non-air item in this menu is cancelled, whether or not it matched
            // an action.
            event.setCancelled(true);
            InventoryManager.sync(manager);
        }

    }

    /**
     * LOWEST priority runs this handler before the chat listeners of higher priorities, so the
     * naming message is cancelled early.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event)
    {
        InventoryManager manager = plugin.inventoryManager();

        Player player = event.getPlayer();
        String message = event.getMessage();

        if (playersNaming.contains(player))
        {
            // The player leaves naming mode before the name is checked, so a duplicate name ends
            // it too and the create item must be clicked again.
            playersNaming.remove(player);
            event.setCancelled(true);

            // The name is checked with colour codes stripped, the same form used as the new room's
            // key.
            if (Room.fromKey(uncolor(message)) != null)
            {
                player.sendMessage(Language.ERROR_ALREADYEXISTSROOM.asString(player));
                return;
            }

            player.sendMessage(Language.SUCCESS_CREATEDROOM.asString(player));

            // The new room starts DISABLED, with its spawn at where the player stands when the
            // message is sent.
            Room room = new Room(uncolor(message), player.getLocation(), RoomState.DISABLED);
            plugin.roomManager().addRoom(room);

            // The chat event runs off the main thread, so reopening the menu is scheduled as a
            // main-thread task through the Bukkit scheduler.
            plugin.getServer().getScheduler().runTask(plugin, () ->
            {
                create(player);
                InventoryManager.sync(manager);
            });
        }
    }

    /**
     * Used only for the hard-coded labels built in this class.
     */
    private String color(String str)
    {
        return Color.color(str, null);
    }

    private String uncolor(String str)
    {
        return Color.uncolor(str);
    }

    private ItemStack border()
    {
        return new ItemBuilder()
                .material(Utils.asMaterial(Menus.INVENTORIES_ITEM_BORDER_TYPE))
                .name(Utils.asString(Menus.INVENTORIES_ITEM_BORDER_NAME))
                .get();
    }
}
