/*
 * Builds the room browser for a player: a bordered chest listing every ready room, colored by
 * whether it is a teleport room, a non-teleport room, or unavailable because the viewer is busy.
 * Players in a room also get a leave button in slot 49. A click on slot 49 fires a leave event,
 * and a click on a dark green entry fires a join event; the joining and leaving themselves happen
 * in the listeners of those events.
 */
package me.lorsarex.classroom.inventories.types;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.PlayerJoinRoomEvent;
import me.lorsarex.classroom.api.events.PlayerLeaveRoomEvent;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.inventories.CustomInventoryClickEvent;
import me.lorsarex.classroom.inventories.Inventories;
import me.lorsarex.classroom.inventories.MenuType;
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

public class NormalPlayerInventory implements Listener {
    private static final Classroom plugin = Classroom.plugin();
    private static final ItemStack LEAVE = new ItemBuilder().material(Material.valueOf(Menus.PLAYER_ITEM_LEAVE_TYPE))
            .name(Menus.PLAYER_ITEM_LEAVE_NAME).lore(Menus.PLAYER_ITEM_LEAVE_LORE).get();

    public static void create(Player player) {
        Inventories manager = plugin.inventories();

        // Only the menu type is recorded, since this screen depends on nothing but the player, and
        // sync rebuilds it from the player alone.
        manager.opened().put(player, MenuType.NORMAL_PLAYER);

        boolean isLearning = Room.fromPlayer(player) != null;
        // A player found as a room's teacher or through Room.fromPlayer counts as busy, and every
        // room then shows as busy to them.
        boolean isBusy = Room.fromTeacher(player) != null || isLearning;

        // The borders frame the top row, the side columns and the bottom row but leave slot 49
        // open for the leave button; room entries are added through addAll.
        Inventory inventory = new InventoryBuilder(54, Menus.PLAYER_TITLE)
                .putIf(49, LEAVE, isLearning)
                .borders(0,1,2,3,4,5,6,7,8, 9,17, 18,26, 27,35, 36,44, 45,46,47,48,50,51,52,53)
                .addAll(list -> {
                    for (Room room : plugin.roomManager().getRooms()) {
                        // Rooms whose state is not ready are left out entirely.
                        if (!room.getState().isReady()) continue;
                        assert room.getTeacher() != null;
                        // The entry color is what the click handler checks later: dark green for
                        // teleport rooms, aqua for other rooms and red when busy, each followed by
                        // the room name.
                        if (!isBusy && room.isTeleportation()) {
                            list.add(
                                    new ItemBuilder()
                                            .material(Material.valueOf(Menus.PLAYER_ITEM_AVAILABLE_TYPE))
                                            .name(ChatColor.DARK_GREEN + room.getName())
                                            .lore(Utils.replace(player, Menus.PLAYER_ITEM_AVAILABLE_LORE, "[teacher]", room.getTeacher().getDisplayName()))
                                            .get()
                            );
                        } else if (!isBusy && !room.isTeleportation()){
                            list.add(
                                    new ItemBuilder()
                                            .material(Material.valueOf(Menus.PLAYER_ITEM_WALK_TYPE))
                                            .name(ChatColor.AQUA + room.getName())
                                            .lore(Utils.replace(player, Menus.PLAYER_ITEM_WALK_LORE, "[teacher]", room.getTeacher().getDisplayName()))
                                            .get()
                            );
                        } else {
                            list.add(
                                    new ItemBuilder()
                                            .material(Material.valueOf(Menus.PLAYER_ITEM_BUSY_TYPE))
                                            .name(ChatColor.RED + room.getName())
                                            .lore(Menus.PLAYER_ITEM_BUSY_LORE)
                                            .get()
                            );
                        }
                    }
                    return list;
                })
                .get();

        player.openInventory(inventory);
    }

    @EventHandler
    public void onInventoryClick(CustomInventoryClickEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        int slot = event.getSlot();
        // For someone in a room that room is used, which the leave slot needs; otherwise the
        // clicked entry's uncolored name, which is the room's name, selects the room through
        // Room.fromKey.
        Room room = Room.fromPlayer(player) != null ? Room.fromPlayer(player) : Room.fromKey(Utils.uncolor(item.getItemMeta().getDisplayName()));
        assert room != null;

        if (event.getType() != MenuType.NORMAL_PLAYER) {
            return;
        }

        // Slot 49 holds the leave item only when the player was in a room when the menu was built.
        if (slot == 49) {
            PlayerLeaveRoomEvent ev = new PlayerLeaveRoomEvent(player, room);
            plugin.getServer().getPluginManager().callEvent(ev);
        } else {
            // Only rooms shown in dark green can be joined directly
            if (ChatColor.getByChar(item.getItemMeta().getDisplayName().charAt(1)) == ChatColor.DARK_GREEN) {
                PlayerJoinRoomEvent ev = new PlayerJoinRoomEvent(player, room);
                plugin.getServer().getPluginManager().callEvent(ev);
            }
        }
    }
}
