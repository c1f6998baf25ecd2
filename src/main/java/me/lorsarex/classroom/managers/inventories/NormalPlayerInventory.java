/*
 * Builds the player's 54-slot room menu and handles clicks in it. create records the menu type in
 * the inventory manager, then lines the edge with border items. It adds one item for each room in
 * READY state and, only for players already learning in a room, a leave item. The room item's
 * material and lore depend on whether the player is busy and whether the room teleports.
 * onInventoryClick recognises the menu by its uncoloured title and turns clicks on the
 * available-room or leave material into PlayerJoinRoomEvent or PlayerLeaveRoomEvent on the plugin
 * manager.
 */
package me.lorsarex.classroom.managers.inventories;

import java.util.List;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.PlayerJoinRoomEvent;
import me.lorsarex.classroom.api.events.PlayerLeaveRoomEvent;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;
import me.lorsarex.classroom.utils.Color;
import me.lorsarex.classroom.utils.ItemBuilder;
import me.lorsarex.classroom.utils.ListBuilder;
import me.lorsarex.classroom.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class NormalPlayerInventory implements Listener
{
    private final Classroom plugin;

    public NormalPlayerInventory()
    {
        this.plugin = Classroom.plugin();
    }

    public void create(Player player)
    {
        InventoryManager manager = plugin.inventoryManager();
        manager.opened().put(player, InventoryManager.MenuType.NORMAL_PLAYER);

        Inventory inv = plugin.getServer().createInventory(null, 54, Utils.asString(Menus.INVENTORIES_PLAYER_TITLE));

        // Busy means the player manager already holds the player either as a teacher or as a
        // learner; busy players see every ready room as a busy item and cannot join from here.
        boolean isBusy = plugin.playerManager().hasTeacher(player) || plugin.playerManager().hasPlayer(player);
        boolean isLearning = plugin.playerManager().hasPlayer(player);

        // Add border
        List<Integer> borderSlots = new ListBuilder<Integer>()
                .add(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53)
                .get();

        // The 26 slots are the top row (0-8), bottom row (45-53) and both side columns, leaving a
        // 7x4 interior of 28 slots starting at slot 10.
        for (Integer val : borderSlots)
        {
            inv.setItem(val, border());
        }

        // Add rooms to the inventory
        for (Room r : plugin.roomManager().getRooms())
        {
            RoomState state = r.getState();

            if (state == RoomState.READY)
            {
                ItemStack it;

                // A free player gets the available material for teleporting rooms and the walk
                // material otherwise, both with the room's teacher put in place of "[teacher]" in
                // the lore; the busy lore has no teacher substitution.
                if (!isBusy && r.teleportation())
                {
                    it = new ItemBuilder()
                            .material(Utils.asMaterial(Menus.INVENTORIES_PLAYER_ITEM_AVAILABLE_TYPE))
                            .name(ChatColor.DARK_GREEN + r.getName())
                            .lore(Utils.replaceIn(Utils.asStringArray(Menus.INVENTORIES_PLAYER_ITEM_AVAILABLE_LORE, player), "[teacher]", r.getTeacher().getDisplayName(), r.getTeacher()))
                            .get();
                }
                else if (!isBusy && !r.teleportation())
                {
                    it = new ItemBuilder()
                            .material(Utils.asMaterial(Menus.INVENTORIES_PLAYER_ITEM_WALK_TYPE))
                            .name(ChatColor.AQUA + r.getName())
                            .lore(Utils.replaceIn(Utils.asStringArray(Menus.INVENTORIES_PLAYER_ITEM_WALK_LORE, player), "[teacher]", r.getTeacher().getDisplayName(), r.getTeacher()))
                            .get();
                }
                else
                {
                    it = new ItemBuilder()
                            .material(Utils.asMaterial(Menus.INVENTORIES_PLAYER_ITEM_BUSY_TYPE))
                            .name(ChatColor.RED + r.getName())
                            .lore(Utils.asStringArray(Menus.INVENTORIES_PLAYER_ITEM_BUSY_LORE, player))
                            .get();
                }

                try
                {
                    // addItem fills the first empty slot, so ready rooms land in the interior row
                    // by row in the order getRooms returns them.
                    inv.addItem(it);
                }
                catch (IllegalArgumentException error)
                {
                    plugin.getServer().getConsoleSender().sendMessage("§aClassrooms §8> §fError while adding items to the Player panel!");
                    error.printStackTrace();
                }
            }
        }

        ItemStack it = new ItemBuilder()
                .material(Utils.asMaterial(Menus.INVENTORIES_PLAYER_ITEM_LEAVE_TYPE))
                .name(Utils.asString(Menus.INVENTORIES_PLAYER_ITEM_LEAVE_NAME))
                .lore(Utils.asStringArray(Menus.INVENTORIES_PLAYER_ITEM_LEAVE_LORE, player))
                .get();

        if (isLearning)
        {
            // Slot 49 is in the bottom border row, so the leave item replaces the border piece
            // there.
            inv.setItem(49, it);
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
        if (uncolor(view.getTitle()).equals(uncolor(Utils.asString(Menus.INVENTORIES_PLAYER_TITLE))))
        {
            // A click in the player's own inventory below the menu is no menu click.
            if (!inv.equals(view.getTopInventory()) || inv.getHolder() != null)
            {
                // The menu is created with a null holder, so a holder here marks some other
                // inventory that shares the title; such clicks are cancelled without any action.
                event.setCancelled(true);
                return;
            }

            if (item.getType() == Utils.asMaterial(Menus.INVENTORIES_PLAYER_ITEM_AVAILABLE_TYPE))
            {
                // The item name is a colour prefix plus the room name, so stripping the colour
                // gives the key Room.fromKey looks up.
                Room r = Room.fromKey(uncolor(item.getItemMeta().getDisplayName()));
                PlayerJoinRoomEvent ev = new PlayerJoinRoomEvent(player, r);
                plugin.getServer().getPluginManager().callEvent(ev);
            }
            else if (item.getType() == Utils.asMaterial(Menus.INVENTORIES_PLAYER_ITEM_LEAVE_TYPE))
            {
                // The player's room name comes from the player manager's map.
                Room r = Room.fromKey(plugin.playerManager().getPlayers().get(player));
                PlayerLeaveRoomEvent ev = new PlayerLeaveRoomEvent(player, r);
                plugin.getServer().getPluginManager().callEvent(ev);
            }

            // Every click on a non-air item in the menu is cancelled, including walk, busy and
            // border items that trigger nothing, so no item can be taken out.
            event.setCancelled(true);
            InventoryManager.sync(manager);
        }

    }

    private String uncolor(String str)
    {
        return Color.uncolor(str);
    }

    /**
     * A new border item is built from the menu config for each slot it fills.
     */
    private ItemStack border()
    {
        return new ItemBuilder()
                .material(Utils.asMaterial(Menus.INVENTORIES_ITEM_BORDER_TYPE))
                .name(Utils.asString(Menus.INVENTORIES_ITEM_BORDER_NAME))
                .get();
    }
}
