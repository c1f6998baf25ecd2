/*
 * Lists candidate players as heads, 45 to a page, and applies the viewer's pending action to the
 * one clicked. create stores the menu, room, page and candidate collection in Inventories, so page
 * turns and Inventories.sync redraw the same candidates. The action is read from
 * Inventories.actions, which must already hold an entry for the viewer, because both the lore and
 * the click handler read it. Clicking a head makes that player speak, fires a leave event for
 * them, makes them an assistant, or starts a chat prompt for their grade.
 */
package me.lorsarex.classroom.inventories.types;

import java.util.Collection;
import java.util.Iterator;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.PlayerLeaveRoomEvent;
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

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ChoosePlayerInventory implements Listener {
    private static final Classroom plugin = Classroom.plugin();
    private static final ItemStack BACK = new ItemBuilder().material(Material.ARROW).name("&c&lBack").lore(" ", "&7Go back to the teacher panel.", " ").get();
    private static final ItemStack PREVIOUS_PAGE = new ItemBuilder().material(Material.ARROW).name("&a&lPrevious page").lore(" ", "&7Click to go to the previous page.", " ").get();
    private static final ItemStack NEXT_PAGE = new ItemBuilder().material(Material.ARROW).name("&a&lNext page").lore(" ", "&7Click to go to the next page.", " ").get();

    public static void create(Player player, Collection<Player> arguments, Room room) {
        create(player, arguments, room, 0);
    }

    public static void create(Player player, Collection<Player> arguments, Room room, int page) {
        Inventories manager = plugin.inventories();

        manager.opened().put(player, MenuType.CHOOSE_PLAYER);
        manager.viewing().put(player, room);
        manager.pages().put(player, page);
        // Kept so the page arrows and sync can rebuild the list without the caller passing it
        // again.
        manager.arguments().put(player, arguments);

        // Arrows follow the item menu's rules: previous from page 1 on, back on page 0, next only
        // while (page+1)*45 is below the candidate count, so exactly 45 candidates fit one page
        // with no next arrow.
        Inventory inventory = new InventoryBuilder(54, Menus.CHOOSE_PLAYER_TITLE)
                .putAll(map -> {
                    Iterator<Player> iterator = arguments.iterator();
                    // Players of earlier pages are skipped first.
                    for (int skip = 0; skip < page * 45 && iterator.hasNext(); skip++) iterator.next();
                    for (int i = page * 45; i < (page + 1) * 45 && iterator.hasNext(); i++) {
                        Player argument = iterator.next();
                        // Candidate i lands in slot i - page*45; on page 1 the 46th candidate goes
                        // to slot 0.
                        map.put(i - page * 45, new ItemBuilder()
                                .material(Material.PLAYER_HEAD)
                                .owner(argument)
                                .name("&a&l" + argument.getName())
                                .lore(
                                        " ",
                                        "&7Click to choose this player.",
                                        " ",
                                        "&8- &7Action: &6" + manager.actions().get(player).toString(),
                                        " "
                                )
                                .get());
                    }
                    return map;
                })
                .put(45, (page - 1) * 45 >= 0 ? PREVIOUS_PAGE : BACK)
                .putIf(53, NEXT_PAGE, (page + 1) * 45 < arguments.size())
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

        if (event.getType() != MenuType.CHOOSE_PLAYER) {
            return;
        }

        switch (slot) {
            case 45 -> {
                String name = Utils.uncolor(item.getItemMeta().getDisplayName());
                if (name.contains("Back")) {
                    TeacherInventory.create(player, room);
                } else if (name.contains("Previous")) {
                    create(player, manager.arguments().get(player), room, manager.pages().get(player) - 1);
                } else {
                    throw new IllegalStateException();
                }
            }
            case 53 -> create(player, manager.arguments().get(player), room, manager.pages().get(player) + 1);
            default -> {
                // The head is named with color codes plus the player's name, so uncoloring leaves
                // the name to look the player up by.
                Player clicked = plugin.getServer().getPlayer(Utils.uncolor(item.getItemMeta().getDisplayName()));
                // A listed player who has gone offline can't be chosen.
                if (clicked == null) return;
                // The action recorded before this menu opened decides what happens to the chosen
                // player.
                switch (manager.actions().get(player)) {
                    case SPEAK -> {
                        Room.addAnswering(clicked);
                        Language.TRIGGER_PLAYER_CAN_SPEAK.send(Room.whole(room), clicked).replace("[name]", clicked.getDisplayName()).perform();
                        // Closing the menu makes the next sync drop the viewer from the open-menu
                        // map.
                        player.closeInventory();
                    }
                    case KICK -> {
                        // This branch only fires the leave event and announces the kick; the
                        // leaving itself is up to whatever handles PlayerLeaveRoomEvent.
                        PlayerLeaveRoomEvent ev = new PlayerLeaveRoomEvent(clicked, room);
                        plugin.getServer().getPluginManager().callEvent(ev);
                        Language.TRIGGER_PLAYER_HAS_BEEN_KICKED.send(Room.whole(room), clicked).replace("[name]", clicked.getDisplayName()).perform();
                        player.closeInventory();
                    }
                    case INVITE -> {
                        // The player stops being a student and loses any raised hand or hand-in,
                        // is announced, then becomes an assistant and gets the teacher managing
                        // tool built for this room.
                        room.removePlayer(clicked);
                        room.getWhoRaisedHand().remove(clicked);
                        room.getWhoHandedIn().remove(clicked);
                        Language.TRIGGER_ASSISTANT_JOINED_ROOM.send(Room.whole(room), clicked).replace("[name]", clicked.getDisplayName()).perform();
                        room.addAssistant(clicked);
                        clicked.getInventory().addItem(ItemBuilder.TEACHER_MANAGING_TOOL.apply(room));
                        Language.TRIGGER_FORCEDASSISTANTJOINEDROOM.send(clicked).perform();
                        player.closeInventory();
                    }
                    case GRADE -> {
                        // GRADING is a shared enum constant, so the student is kept per grader.
                        manager.grading().put(player, clicked);
                        manager.tasks().put(player, TaskType.GRADING);
                        // The grade itself arrives later through chat, where the GRADING task and
                        // the grading map tell who is grading whom; [max] shows the configured
                        // upper bound.
                        Language.TASK_GIVE_GRADE.send(player).replace("[max]", String.valueOf(Config.SETTINGS_MAXGRADES)).perform();
                        player.closeInventory();
                    }
                }
            }
        }
    }
}
