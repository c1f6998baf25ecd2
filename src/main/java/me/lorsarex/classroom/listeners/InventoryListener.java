package me.lorsarex.classroom.listeners;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.PlayerGradeEvent;
import me.lorsarex.classroom.api.events.RoomCreateEvent;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.inventories.CustomInventoryClickEvent;
import me.lorsarex.classroom.inventories.Inventories;
import me.lorsarex.classroom.inventories.MenuType;
import me.lorsarex.classroom.inventories.TaskType;
import me.lorsarex.classroom.inventories.types.OverviewInventory;
import me.lorsarex.classroom.inventories.types.TeacherInventory;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;
import me.lorsarex.classroom.utils.InventoryBuilder;
import me.lorsarex.classroom.utils.ItemBuilder;
import me.lorsarex.classroom.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Class which listens to inventory-related events.
 */
@SuppressWarnings({"ConstantConditions", "deprecation"})
public class InventoryListener implements Listener {

    private static final Classroom plugin = Classroom.plugin();


    /**
     * Event responsible for handling click-events inside the plugin's inventories.
     *
     * @param event the inventory click event
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        // Assumes only players open these menus, so the cast never meets a non-player clicker.
        final Player player = (Player) event.getWhoClicked();
        final ItemStack item = event.getCurrentItem();
        final int slot = event.getSlot();
        // Titles are compared without colour codes, so a menu is recognised by its plain text even
        // when the configured title uses colours.
        final String title = Utils.uncolor(event.getView().getTitle());
        final MenuType type;

        /* If no inventory was clicked, return */
        if (event.getClickedInventory() == null) return;

        /* If item clicked in air, return */
        if (item == null || item.getType() == Material.AIR) return;

        /* Cancel event if player is trying to move around border or unavailable items */
        if (item.equals(InventoryBuilder.BORDER) || item.equals(InventoryBuilder.UNAVAILABLE)) {
            // Border and unavailable items are cancelled in every inventory, not just plugin
            // menus, because this check runs before the title match.
            event.setCancelled(true);
            return;
        }

        /* Check which inventory has been clicked */
        if (title.equals(Utils.uncolor(Menus.OVERVIEW_TITLE))) type = MenuType.OVERVIEW;
        else if (title.equals(Utils.uncolor(Menus.ROOM_TITLE))) type = MenuType.ROOM;
        else if (title.equals(Utils.uncolor(Menus.TEACHER_TITLE))) type = MenuType.TEACHER;
        else if (title.equals(Utils.uncolor(Menus.CHOOSE_PLAYER_TITLE))) type = MenuType.CHOOSE_PLAYER;
        else if (title.equals(Utils.uncolor(Menus.CHOOSE_ITEM_TITLE))) type = MenuType.CHOOSE_ITEM;
        else if (title.equals(Utils.uncolor(Menus.PLAYER_TITLE))) type = MenuType.NORMAL_PLAYER;
        else return;

        /* A click in the player's own inventory below the menu is no menu click */
        if (event.getClickedInventory() != event.getView().getTopInventory()) {
            event.setCancelled(true);
            return;
        }

        /* Run custom event */
        plugin.getServer().getPluginManager().callEvent(new CustomInventoryClickEvent(player, item, slot, type));
        // Cancelled after the custom event is dispatched, so items in a recognised menu never move
        // whatever the handlers do; titles that match no menu return earlier and stay uncancelled.
        event.setCancelled(true);

        /* Sync the inventories */
        plugin.inventories().sync();
    }


    /**
     * Event responsible for handling chat-events.
     *
     * @param event the chat event
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event) {

        // Runs at LOWEST so a pending task can cancel the message before PlayerListener's HIGHEST
        // chat handler filters recipients.
        final Inventories manager = plugin.inventories();
        final Player player = event.getPlayer();
        final String message = event.getMessage();

        /* If player has an active task, perform it */
        if (manager.tasks().containsKey(player)) {
            TaskType type = manager.tasks().get(player);
            switch (type) {

                /* Naming a classroom */
                case NAMING: {

                    /* Check if room exists */
                    if (Room.fromKey(Utils.uncolor(message)) != null) {
                        // The task stays pending here, so the player's next chat line is tried
                        // again as a room name; this message is not cancelled and still reaches
                        // chat.
                        Language.ERROR_ROOM_ALREADY_EXISTS.send(player).perform();
                        return;
                    }

                    /* Create a classroom with provided name */
                    manager.tasks().remove(player);
                    event.setCancelled(true);
                    // The stored key is the uncoloured message, matching the uncoloured lookup
                    // above, so names differing only in colour codes collide.
                    Room room = new Room(Utils.uncolor(message), player.getLocation(), RoomState.DISABLED);
                    plugin.roomManager().addRoom(room);
                    Language.SUCCESS_CREATED_ROOM.send(player).perform();
                    // Chat events arrive off the main thread, so the create event, opening the menu and
                    // syncing are handed to the scheduler.
                    plugin.getServer().getScheduler().runTask(plugin, () -> {
                        plugin.getServer().getPluginManager().callEvent(new RoomCreateEvent(room));
                        OverviewInventory.create(player);
                        plugin.inventories().sync();
                    });
                    break;
                }

                /* Grading a player */
                case GRADING: {

                    /* Check if an integer was provided */
                    int maxGrade = Config.SETTINGS_MAXGRADES;
                    int grade;
                    // Non-numeric input, including decimals like 7.5, sends an error and leaves
                    // the grading task pending for another try.
                    try { grade = Integer.parseInt(message); }
                    catch(NumberFormatException ignored) {
                        Language.ERROR_NOT_AN_INTEGER.send(player).perform();
                        return;
                    }

                    /* Check if grade is in bounds */
                    if (grade > maxGrade || grade < 0) {
                        Language.ERROR_NOT_AN_INTEGER.send(player).perform();
                        return;
                    }

                    /* Grade player */
                    event.setCancelled(true);
                    // The student this grader picked.
                    Player argument = manager.grading().remove(player);
                    assert argument != null;
                    final PlayerGradeEvent ev = new PlayerGradeEvent(argument, grade);
                    // The task ends here, so a second message before the main thread runs the
                    // grade event and the menu reopen is no second grade.
                    manager.tasks().remove(player);
                    plugin.getServer().getScheduler().runTask(plugin, () -> {
                        plugin.getServer().getPluginManager().callEvent(ev);
                        TeacherInventory.create(player, manager.viewing().get(player));
                    });
                    // Sent right away from the chat thread, so this message can appear before the
                    // grade has been applied.
                    Language.SUCCESS_GRADED_PLAYER.send(player).perform();
                    break;
                }
            }
        }
    }


    /**
     * Event responsible for teachers interacting with the managing tool.
     *
     * @param event the player-interact event
     */
    @EventHandler
    public void onClick(PlayerInteractEvent event) {

        final Inventories manager = plugin.inventories();
        final Player player = event.getPlayer();
        final ItemStack item = event.getItem();

        /* If no item is held, return */
        if (item == null || item.getType() == Material.AIR) return;

        /* Get room teacher (and assistant) has access to */
        final Room room = Room.fromTeacher(player) != null ? Room.fromTeacher(player) : Room.fromAssistant(player);
        if (room == null || !item.isSimilar(ItemBuilder.TEACHER_MANAGING_TOOL.apply(room))) {

            /* Give item to players if waiting to do so */
            if (Room.fromTeacher(player) == null) return;
            if (manager.tasks().get(player) != TaskType.GIVING_ITEM) return;
            event.setCancelled(true);
            assert room != null;
            manager.tasks().remove(player);
            // Every room player gets the held item stack.
            room.getPlayers().forEach(pl -> pl.getInventory().addItem(item));
            Language.SUCCESS_GAVE_ITEM.send(player).perform();
            Language.TRIGGER_ITEM_HAS_BEEN_GIVEN.send(room.getPlayers(), null).perform();
            TeacherInventory.create(player, room);
            return;
        }

        /* Cancel event and open teacher GUI */
        event.setCancelled(true);
        // Using the managing tool while waiting to hand out an item cancels the handout, so the
        // tool itself is never given.
        if (manager.tasks().get(player) == TaskType.GIVING_ITEM) {
            manager.tasks().remove(player);
            Language.ERROR_ITEM_NOT_ALLOWED.send(player).perform();
        } else TeacherInventory.create(player, room);
    }


    /**
     * Event responsible for teachers dropping the managing item.
     *
     * @param event the player-drop event
     */
    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {

        final Player player = event.getPlayer();
        final Item item = event.getItemDrop();

        /* Cancel event if item was managing-tool */
        final Room room = Room.fromTeacher(player) != null ? Room.fromTeacher(player) : Room.fromAssistant(player);
        // The tool is built for each room and compared with isSimilar, so stack size is ignored
        // and only a tool matching this room is kept from being dropped.
        if (room != null && item.getItemStack().isSimilar(ItemBuilder.TEACHER_MANAGING_TOOL.apply(room)))
            event.setCancelled(true);
    }

}
