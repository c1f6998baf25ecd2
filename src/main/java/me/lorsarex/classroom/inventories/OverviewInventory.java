/*
 * Builds a 54-slot paged chest menu that lists rooms 45 per page, with navigation and admin
 * actions in the bottom row, and handles the clicks and chat that belong to it. create stores the
 * player's menu type and page in the InventoryManager before opening the menu. onInventoryClick
 * recognizes the menu by its uncolored title, dispatches on the clicked item's material, and reads
 * the stored page back for the arrows. Clicking the poppy puts the player in playersNaming, and
 * onChat then takes that player's next chat message as the new room's name. Both handlers finish
 * by calling manager.sync().
 */
package me.lorsarex.classroom.inventories;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;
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

public class OverviewInventory implements Listener {

    private static final Classroom PLUGIN = Classroom.plugin();
    // Chat threads remove entries while the main thread adds them.
    private final Set<Player> playersNaming = ConcurrentHashMap.newKeySet();

    /**
     * Creates and shows the inventory.
     *
     * @param player the player to show the inventory to.
     */
    public void create(Player player) {
        // Page 0 is the first page; clicking Back in the room menu and setting the main spawn both
        // reopen here.
        this.create(player, 0);
    }

    /**
     * Creates and shows the inventory.
     *
     * @param player the player to show the inventory to.
     * @param page the page to show.
     */
    public void create(Player player, int page) {
        InventoryManager manager = PLUGIN.inventoryManager();

        // Add player to map
        manager.opened().put(player, MenuType.OVERVIEW);
        // The page is stored here because the arrow handler computes the next or previous page
        // from this value, not from the clicked item.
        manager.pages().put(player, page);

        // Create the inventory
        Inventory inv = PLUGIN.getServer().createInventory(null, 54, Utils.color(Menus.INVENTORIES_OVERVIEW_TITLE));

        // This one check gates the create, debug and set-main-spawn items further down.
        boolean anAdmin = player.hasPermission(Config.PERMISSION_ADMIN);

        // Create all room items.
        Room[] allRooms = PLUGIN.roomManager().getRooms().toArray(new Room[0]);
        // Page p covers room indices p*45 through p*45+44 and stops early on a short last page;
        // for example, page 2 with 100 rooms covers indices 90 to 99.
        for (int i = page*45; i < (page + 1) * 45 && i < allRooms.length; i++) {
            // j is the slot within the page, from 0 to 44, so rooms fill the top five rows; for
            // example, i = 93 on page 2 gives slot 3.
            int j = i - (page * 45);
            Room r = allRooms[i];

            // Run some checks.
            if (r == null) return;
            RoomState state = r.getState();

            ItemStack it;
            // The wool colour shows the state, and the click handler treats these four wool
            // materials as room items. Any state other than the three named cases is shown as
            // yellow "busy".
            switch (state) {
                case DISABLED:
                    it = new ItemBuilder().material(Material.RED_WOOL).name(ChatColor.RED + r.getName()).lore(
                            " ",
                            "&8- &7State: &cdisabled",
                            " "
                    ).get();
                    break;
                case ENABLED:
                    it = new ItemBuilder().material(Material.LIME_WOOL).name(ChatColor.GREEN + r.getName()).lore(
                            " ",
                            "&8- &7State: &aenabled",
                            " "
                    ).get();
                    break;
                case READY:
                    it = new ItemBuilder().material(Material.GREEN_WOOL).name(ChatColor.DARK_GREEN + r.getName()).lore(
                            " ",
                            "&8- &7State: &2ready",
                            " "
                    ).get();
                    break;
                default:
                    it = new ItemBuilder().material(Material.YELLOW_WOOL).name(ChatColor.GOLD + r.getName()).lore(
                            " ",
                            "&8- &7State: &6busy",
                            " "
                    ).get();
                    break;
            }
            // Until a main spawn is configured, every room slot holds the border item instead of
            // the room item.
            if (Config.CONFIG.isSet("location.main-spawn")) {
                inv.setItem(j, it);
            } else {
                inv.setItem(j, border());
            }
        }

        // Add navigation and action items.
        ItemStack it = new ItemBuilder().material(Material.ARROW).name("&a&lNext page").lore(
                " ",
                "&7Click to go to the next page.",
                " "
        ).get();
        // The Next arrow appears only if rooms remain after this page; for example, on page 1 with
        // 90 rooms, 2*45 = 90 is not below 90, so no arrow is placed.
        if ((page+1)*45 < PLUGIN.roomManager().getRooms().size()) {
            inv.setItem(53, it);
        }

        it = new ItemBuilder().material(Material.ARROW).name("&a&lPrevious page").lore(
                " ",
                "&7Click to go to the previous page.",
                " "
        ).get();
        // This holds for page 1 and above, so page 0 never shows a Previous arrow.
        if ((page-1)*45 >= 0) {
            inv.setItem(45, it);
        }

        it = new ItemBuilder().material(Material.POPPY).name("&a&lCreate room").lore(
                " ",
                "&7Click to create a new room.",
                " ",
                "&7The spawn will be set to your location.",
                " "
        ).get();
        // The create item is hidden while this player already has a room name pending in chat.
        if (Config.CONFIG.isSet("location.main-spawn") && anAdmin && !this.playersNaming.contains(player)) {
            inv.setItem(49, it);
        } else {
            inv.setItem(49, border());
        }

        it = new ItemBuilder().material(Material.MAGMA_CREAM).name("&a&lDebug yourself").lore(
                " ",
                "&7Click to debug yourself.",
                " ",
                "&8- &7Removes the Teacher item",
                "  &7from your inventory.",
                " "
        ).get();
        if (Config.CONFIG.isSet("location.main-spawn") && anAdmin) {
            inv.setItem(50, it);
        } else {
            inv.setItem(50, border());
        }

        it = new ItemBuilder().material(Material.ENDER_EYE).name("&a&lSet main spawn").lore(
                " ",
                "&7Click to set the main spawn.",
                " ",
                "&7This location will be used as hub.",
                " "
        ).get();
        // Unlike the other admin items, this one does not depend on the main spawn being set,
        // because this item is what sets it.
        if (anAdmin) {
            inv.setItem(48, it);
        } else {
            inv.setItem(48, border());
        }

        // Show the inventory to the player.
        player.openInventory(inv);
    }

    /**
     * Both menus are created with a null holder, so the title is what identifies this menu.
     */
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
        if (item == null || item.getType() == Material.AIR) return;

        // Handles the click.
        if (Utils.uncolor(view.getTitle()).equals(Utils.uncolor(Menus.INVENTORIES_OVERVIEW_TITLE))) {
            // Clicks in the player's own inventory, or in a same-titled top inventory that has a
            // holder, are cancelled without any action.
            if (inv != view.getTopInventory() || inv.getHolder() != null) {
                event.setCancelled(true);
                return;
            }

            // create gives each room item the room name prefixed by a colour, so the uncoloured
            // display name is the room key.
            if (item.getType() == Material.LIME_WOOL
                    || item.getType() == Material.GREEN_WOOL
                    || item.getType() == Material.RED_WOOL
                    || item.getType() == Material.YELLOW_WOOL) {

                Room r = Room.fromKey(Utils.uncolor(item.getItemMeta().getDisplayName()));
                assert r != null;
                // The room's teacher, or a player with teacher permission but without admin
                // permission, goes to the teacher panel. Everyone else gets the room settings
                // menu.
                if (r.getTeacher() == player || (player.hasPermission(Config.PERMISSION_TEACHER) && !player.hasPermission(Config.PERMISSION_ADMIN))) {
                    new TeacherInventory().create(player, Utils.uncolor(item.getItemMeta().getDisplayName()));
                } else {
                    new RoomInventory().create(player, Utils.uncolor(item.getItemMeta().getDisplayName()));
                }

            } else if (item.getType() == Material.POPPY) {

                // Handle creation of new room.
                player.closeInventory();
                player.sendMessage(Language.TASK_GIVENAME.toText(player));
                // The player is added only after the menu is closed, and onChat consumes their
                // next message as the room name.
                this.playersNaming.add(player);

            } else if (item.getType() == Material.MAGMA_CREAM) {
                // Clears hotbar slot 0, which the item lore describes as the Teacher item.
                player.getInventory().setItem(0,null);
            } else if (item.getType() == Material.ARROW) {
                // The two arrows share a material, so they are told apart by their uncoloured
                // names, which match the "&a&l…" names set in create.
                if (Utils.uncolor(item.getItemMeta().getDisplayName()).equals("Next page")) {
                    create(player, manager.pages().get(player)+1);
                } else if (Utils.uncolor(item.getItemMeta().getDisplayName()).equals("Previous page")) {
                    create(player, manager.pages().get(player)-1);
                }
            } else if (item.getType() == Material.ENDER_EYE) {
                // The location is written to the config and saved before the menu is rebuilt, so
                // the room and admin items that depend on it appear at once.
                Config.CONFIG.set("location.main-spawn", player.getLocation());
                PLUGIN.config().save();
                player.sendMessage(Language.SUCCESS_SETMAINSPAWN.toText(player));
                create(player);
            }

            // Every click in this menu is cancelled, including clicks on borders and unrecognized
            // items, so nothing can be taken out.
            event.setCancelled(true);

            // Synchronize in opened list.
            manager.sync();
        }
    }

    /**
     * LOWEST priority makes this handler run before listeners at higher priorities, so the naming
     * message is cancelled early.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event) {
        InventoryManager manager = PLUGIN.inventoryManager();
        Player player = event.getPlayer();
        String message = event.getMessage();

        if (this.playersNaming.contains(player)) {
            // The player is removed before validation, so a rejected name means clicking create
            // again.
            this.playersNaming.remove(player);
            event.setCancelled(true);

            // A name whose uncoloured form matches an existing room key is refused, and no room is
            // created.
            if (Room.fromKey(Utils.uncolor(message)) != null) {
                player.sendMessage(Language.ERROR_ALREADYEXISTSROOM.toText(player));
                return;
            }

            player.sendMessage(Language.SUCCESS_CREATEDROOM.toText(player));

            // The new room starts DISABLED, with its spawn at the player's position when they sent
            // the name.
            Room room = new Room(Utils.uncolor(message), player.getLocation(), RoomState.DISABLED);
            PLUGIN.roomManager().addRoom(room);
            // This chat event is asynchronous, so reopening the menu and syncing are scheduled
            // onto the main server thread.
            PLUGIN.getServer().getScheduler().runTask(PLUGIN, () -> {
                create(player);
                manager.sync();
            });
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
