/*
 * Shows the items handed in to a room, 45 to a page, and lets the viewer take one back into their
 * own inventory. create records the menu, room and page in Inventories before opening, so
 * Inventories.sync can redraw it and the click handler knows where the viewer is. The handler
 * hears every CustomInventoryClickEvent but keeps only CHOOSE_ITEM ones. Slot 45 goes back to the
 * teacher panel or a page back, slot 53 a page forward, and any other slot tries to hand out the
 * clicked item.
 */
package me.lorsarex.classroom.inventories.types;

import java.util.List;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.inventories.CustomInventoryClickEvent;
import me.lorsarex.classroom.inventories.Inventories;
import me.lorsarex.classroom.inventories.MenuType;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.utils.InventoryBuilder;
import me.lorsarex.classroom.utils.ItemBuilder;
import me.lorsarex.classroom.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ChooseItemInventory implements Listener {
    private static final Classroom plugin = Classroom.plugin();
    private static final ItemStack BACK = new ItemBuilder().material(Material.ARROW).name("&c&lBack").lore(" ", "&7Go back to the teacher panel.", " ").get();
    private static final ItemStack PREVIOUS_PAGE = new ItemBuilder().material(Material.ARROW).name("&a&lPrevious page").lore(" ", "&7Click to go to the previous page.", " ").get();
    private static final ItemStack NEXT_PAGE = new ItemBuilder().material(Material.ARROW).name("&a&lNext page").lore(" ", "&7Click to go to the next page.", " ").get();

    public static void create(Player player, Room room) {
        create(player, room, 0);
    }

    public static void create(Player player, Room room, int page) {
        Inventories manager = plugin.inventories();

        // Stored before the inventory opens; the click handler reads room and page back from here
        // rather than from the event.
        manager.opened().put(player, MenuType.CHOOSE_ITEM);
        manager.viewing().put(player, room);
        manager.pages().put(player, page);

        // Slot 45 holds the previous-page arrow from page 1 on and the back arrow on page 0; slot
        // 53 gets next-page only while more items remain, so 100 items give a next arrow on pages
        // 0 and 1 but not on page 2, where 135 is not below 100.
        Inventory inventory = new InventoryBuilder(54, Menus.CHOOSE_ITEM_TITLE)
                .putAll(map -> {
                    List<ItemStack> options = room.getItemsHandedIn();
                    // Page p shows list indexes p*45 to (p+1)*45-1 in slots 0 to 44; with 100
                    // items, page 2 fills slots 0 to 9 with items 90 to 99.
                    for (int i = page * 45; i < (page + 1) * 45 && i < options.size(); i++) {
                        map.put(i - page * 45, options.get(i));
                    }
                    return map;
                })
                .put(45, (page - 1) * 45 >= 0 ? PREVIOUS_PAGE : BACK)
                .putIf(53, NEXT_PAGE, (page + 1) * 45 < room.getItemsHandedIn().size())
                .borders(46, 47, 48, 49, 50, 51, 52)
                .get();

        player.openInventory(inventory);
    }

    @EventHandler
    public void onInventoryClick(CustomInventoryClickEvent event) {
        Inventories manager = plugin.inventories();
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        int slot = event.getSlot();
        Room room = manager.viewing().get(player);

        if (event.getType() != MenuType.CHOOSE_ITEM) {
            return;
        }

        switch (slot) {
            case 45 -> {
                String name = Utils.uncolor(item.getItemMeta().getDisplayName());
                // Both arrows share slot 45, so the uncolored display name tells them apart.
                if (name.contains("Back")) {
                    TeacherInventory.create(player, room);
                } else if (name.contains("Previous")) {
                    create(player, room, manager.pages().get(player) - 1);
                } else {
                    throw new IllegalStateException();
                }
            }
            case 53 -> create(player, room, manager.pages().get(player) + 1);
            default -> {
                if (player.getInventory().firstEmpty() == -1) {
                    Language.ERROR_NO_FREE_SPACE.send(player).perform();
                    player.closeInventory();
                    return;
                }
                if (!room.getItemsHandedIn().contains(item)) {
                    return;
                }
                // The first equal item is dropped, then the same page is redrawn from the shorter
                // list.
                room.getItemsHandedIn().remove(item);
                player.getInventory().addItem(item);
                create(player, room, manager.pages().get(player));
            }
        }
    }
}
