/*
 * Builds and drives the teacher menu for one room, a 45-slot chest whose slots hold action items
 * or filler, chosen from the room's state, the viewer's permissions and whether the viewer is this
 * room's teacher. create records in the InventoryManager which menu the player has open and which
 * room it shows, and onInventoryClick reads those entries to check the click and find the room.
 * Each click is dispatched on the clicked item's material. Toggle actions reopen the menu, and
 * other actions hand off to another menu or fire a lesson event. The armor-stand item given to a
 * teacher reopens this menu from the hotbar, and the give-item mode set here is finished in
 * onClick.
 */
package me.lorsarex.classroom.managers.inventories;

import java.util.HashSet;
import java.util.Set;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.ClassroomBeginTeachingEvent;
import me.lorsarex.classroom.api.events.ClassroomEndTeachingEvent;
import me.lorsarex.classroom.api.events.ClassroomStartEvent;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;
import me.lorsarex.classroom.utils.Color;
import me.lorsarex.classroom.utils.ItemBuilder;
import me.lorsarex.classroom.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class TeacherInventory implements Listener {

    private final Classroom plugin = Classroom.plugin();

    /**
     * Ignores the passed manager and builds the menu the same way as the two-argument form, which
     * fetches the manager from the plugin.
     */
    public void create(InventoryManager manager, Player player, String name) {
        create(player, name);
    }

    public void create(Player player, String name) {
        InventoryManager m = plugin.inventoryManager();
        // Both entries are written before the inventory opens, because onInventoryClick rejects
        // clicks unless the opened type is TEACHER, and it resolves the room for every action from
        // the stored name.
        m.opened().put(player, InventoryManager.MenuType.TEACHER);
        m.viewingNames().put(player, name);

        Inventory inv = plugin.getServer().createInventory(null, 45, Utils.asString(Menus.INVENTORIES_TEACHER_TITLE));

        Room room = Room.fromKey(name);
        RoomState state = room.getState();

        boolean aTeacher = player.hasPermission(Config.PERMISSION_TEACHER) && !player.hasPermission(Config.PERMISSION_ADMIN);
        boolean anAdmin = player.hasPermission(Config.PERMISSION_ADMIN);
        // Compares by reference, so it holds only when the room's teacher is this exact Player
        // object.
        boolean isTeacherOfThisClass = room.getTeacher() == player;
        // True if the player is registered anywhere as a teacher or as a player, not only in this
        // room.
        boolean isBusy = plugin.playerManager().hasTeacher(player) || plugin.playerManager().hasPlayer(player);
        // The world check comes first so that distanceSquared, which Bukkit rejects across worlds,
        // only sees locations in the same world. Squaring the radius avoids a square root. With a
        // walk radius of 5, the player must be within 25 squared blocks of the spawn and at most
        // one block above or below it.
        boolean isAroundSpawn = room.getSpawn().getWorld() == player.getWorld() && room.getSpawn().distanceSquared(player.getLocation()) <= Math.pow(Config.SETTINGS_WALKRADIUS, 2) && Math.abs(room.getSpawn().getBlockY() - player.getLocation().getBlockY()) <= 1;

        ItemStack it;
        // Counts ready rooms across all rooms, including this one if it is ready, to enforce the
        // cap checked below.
        int rooms = 0;
        for (Room ro : plugin.roomManager().getRooms()) {
            if (ro.getState().isReady())
                rooms += 1;
        }

        // The branches are checked in order and the first match decides the item. So a disabled
        // room shows the disabled notice even if the player is busy. Only the enabled-room branch
        // yields ENCHANTED_BOOK, the one material the click handler turns into a start event, and
        // every other outcome is a plain BOOK with an explanation.
        if (state.isDisabled()) {
            it = new ItemBuilder().material(Material.BOOK).name(color("&a&lStart lesson")).lore(" ", color("&7This room has to be enabled"),
                    color("&7in order for it to be started."), " ").get();
        } else if (isBusy) {
            it = new ItemBuilder().material(Material.BOOK).name(color("&a&lStart lesson")).lore(" ", color("&7You are already teaching/following a lesson!"), " ", color("&7End yours first before"), color("&7taking this one."), " ").get();
        } else if (rooms >= 28) {
            it = new ItemBuilder().material(Material.BOOK).name(color("&a&lStart lesson")).lore(" ", color("&7There can be at most 28 lessons"),
                    color("&7that are in &2ready &7mode."), " ", color("&7Wait for another teacher to start"), color("&7his one before starting yours."), " ").get();
        } else if (!room.teleportation() && !isAroundSpawn) {
            it = new ItemBuilder().material(Material.BOOK).name(color("&a&lStart lesson")).lore(" ", color("&7In this room, walking mode"),
                    color("&7is enabled."), " ", color("&7You need to be around the"), color("&7entrance to start."), " ").get();
        } else if (state.isEnabled()) {
            it = new ItemBuilder().material(Material.ENCHANTED_BOOK).name(color("&a&lStart lesson")).lore(" ", color("&7Click to start the lesson"), " ",
                    color("&7You will be the teacher."), " ").get();
        } else {
            it = new ItemBuilder().material(Material.BOOK).name(color("&a&lStart lesson")).lore(" ", color("&7There is already a lesson"), color("&7going on in this room."), " ", color("&7Wait for the end of the"), color("&7class to start it again."), " ").get();
        }
        inv.setItem(16, it);


        it = new ItemBuilder().material(Material.ENDER_PEARL).name(color("&a&lTeleport to spawn")).lore(" ", color("&7Click to teleport to"), color("&7the spawn of this room."), " ").get();
        inv.setItem(10, it);

        it = new ItemBuilder().material(Material.SIGN).name(color("&a&lAnnounce class")).lore(" ", color("&7Click to announce this class."), " ", color("&7Everybody will receive a message!"), " ").get();
        if (state.isReady() && isTeacherOfThisClass) {
            inv.setItem(11, it);
        } else {
            // Where an action is unavailable, the slot gets the configured filler item instead of
            // being left empty, so the grid keeps its shape.
            inv.setItem(11, this.border());
        }

        it = new ItemBuilder().material(Material.NAME_TAG).name(color("&a&lToggle the allowance to talk.")).lore(" ", color("&7Click to toggle the allowance"), color("&7to talk in this class."), " ", color("&8- &7Talking allowed: " + (room.isTalkingAllowed() ? "&a" : "&c") + room.isTalkingAllowed()), " ").get();
        if (state.isIngame() && isTeacherOfThisClass) {
            inv.setItem(19, it);
        } else {
            inv.setItem(19, this.border());
        }

        it = new ItemBuilder().material(Material.LEAD).name(color("&a&lToggle raise your hand.")).lore(" ", color("&7Click to toggle the allowance to"), color("&7raise your hand in this class."), " ", color("&8- &7Raising hand allowed: " + (room.isRaisingHandAllowed() ? "&a" : "&c") + room.isRaisingHandAllowed()), " ").get();
        if (state.isBusy() && isTeacherOfThisClass) {
            inv.setItem(21, it);
        } else {
            inv.setItem(21, this.border());
        }

        it = new ItemBuilder().material(Material.STICK).name(color("&a&lToggle casting spells.")).lore(" ", color("&7Click to toggle the allowance"), color("&7to cast spells in this class."), " ", color("&8- &7Casting allowed: " + (room.isMagicAllowed() ? "&a" : "&c") + room.isMagicAllowed()), " ", color("&7Spells that are blocked can't"), color("&7casted, even if it is enabled in class."), " ").get();
        // Without the magic dependency, slot 28 is left empty rather than filled with the border.
        if (state.isIngame() && isTeacherOfThisClass && plugin.dependencies().magic()) {
            inv.setItem(28, it);
        } else if (plugin.dependencies().magic())
            inv.setItem(28, this.border());

        it = new ItemBuilder().material(Material.PLAYER_HEAD).name(color("&a&lChoose player to answer.")).lore(" ", color("&7Click to choose a player that"), color("&7can answer your question."), color("&7He only gets one message."), " ").get();
        // Choosing who answers is offered only while hand raising is off, and only to this room's
        // teacher.
        if (state.isBusy() && isTeacherOfThisClass && !room.isRaisingHandAllowed()) {
            inv.setItem(22, it);
        } else {
            inv.setItem(22, this.border());
        }

        it = new ItemBuilder().material(Material.IRON_SWORD).name(color("&a&lKick a player.")).lore(" ", color("&7Click to choose a player that"), color("&7will be kicked from this class."), color("&7If the class already began,"), color("&7he cannot join again"), " ").get();
        if (state.isIngame() && isTeacherOfThisClass) {
            inv.setItem(24, it);
        } else {
            inv.setItem(24, this.border());
        }

        it = new ItemBuilder().material(Material.ANVIL).name(color("&a&lGive an item.")).lore(" ", color("&7Click to choose an item that"), color("&7will be given to all players."), " ").get();
        // Hidden while the teacher is already in give-item mode, so the mode cannot be entered
        // twice from the menu.
        if (state.isIngame() && isTeacherOfThisClass && !m.playersGivingItems().contains(player)) {
            inv.setItem(25, it);
        } else {
            inv.setItem(25, this.border());
        }

        it = new ItemBuilder().material(Material.EXPERIENCE_BOTTLE).name(color("&a&lGrade a player.")).lore(" ", color("&7Click to choose a player that"), color("&7will be graded."), " ").get();
        // Hidden while playersGrading has an entry for this teacher.
        if (state.isBusy() && isTeacherOfThisClass && !m.playersGrading().containsKey(player)) {
            inv.setItem(34, it);
        } else {
            inv.setItem(34, this.border());
        }

        it = new ItemBuilder().material(Material.ACTIVATOR_RAIL).name(color("&a&lTake over class")).lore(" ", color("&7Take over this lesson."), " ", color("&7You'll be the new teacher."), color("&7Check if there isn't a teacher already."), " ").get();
        // Slot 15 is shared. Take-over or filler is written first, then replaced by the compass
        // when the room is ready and then by a bed when the room is busy, with the teacher as the
        // viewer in both cases. The last matching write decides what shows.
        if (state.isIngame() && !isTeacherOfThisClass && !isBusy) {
            inv.setItem(15, it);
        } else {
            inv.setItem(15, this.border());
        }

        it = new ItemBuilder().material(Material.BOOKSHELF).name(color("&a&lView essays")).lore(" ", color("&7View all the essays your"), color("&7players handed in"), " ", color("&7When you close the inventory,"), color("&7all items will be saved!"), " ").get();
        if (state.isBusy() && isTeacherOfThisClass) {
            inv.setItem(33, it);
        } else {
            inv.setItem(33, this.border());
        }

        it = new ItemBuilder().material(Material.COMPASS).name(color("&a&lBegin with teaching")).lore(" ", color("&7Begin with teaching this lesson."), " ", color("&7Players won't be able to join this anymore."), color("&7Check if there are enough players!"), " ").get();
        if (state.isReady() && isTeacherOfThisClass) {
            inv.setItem(15, it);
        }

        // Compares elapsed milliseconds since the room's date with the minimum teaching time in
        // seconds. With a minimum of 300 seconds, any gap up to 300000 ms shows the white bed. The
        // click handler has no branch for WHITE_BED, so clicking it only cancels the click.
        if (Math.abs(System.currentTimeMillis() - room.getDate()) <= Config.CONDITIONS_TEACHING_MINTIME * 1000) {
            it = new ItemBuilder().material(Material.WHITE_BED).name(color("&c&lEnd lesson")).lore(" ", color("&7In order to end this lesson,"), color("&7you need to have teached"),
                    color("&7for at least " + Config.CONDITIONS_TEACHING_MINTIME) + " seconds.", " ").get();
        } else {
            it = new ItemBuilder().material(Material.RED_BED).name(color("&c&lEnd lesson")).lore(" ", color("&7End this lesson."), " ", color("&7All remaining players will"), color("&7be kicked ungraded!"), " ").get();
        }
        if (state.isBusy() && isTeacherOfThisClass) {
            inv.setItem(15, it);
        }


        it = new ItemBuilder().material(Material.REDSTONE_TORCH).name(color("&a&lAdmin panel")).lore(" ", color("&7Switch to the admin panel."), " ").get();
        // Only admins get this slot, and nothing is placed there otherwise.
        if (anAdmin) inv.setItem(37, it);

        it = new ItemBuilder().material(Material.ARROW).name(color("&c&lBack")).lore(" ", color("&7Go back to the main menu."), " ").get();
        inv.setItem(36, it);

        it = new ItemBuilder().material(Material.SUNFLOWER).name(color("&a&lRefresh")).lore(" ", color("&7Refresh the current page."), " ").get();
        inv.setItem(0, it);

        it = new ItemBuilder().material(Material.PAINTING).name(color("&a&lInfo")).lore(" ", color("&7Here, you can see some"), color("&7information about this room"), " ", color("&8- &7Name: &a" + room.getName()), " ").get();
        inv.setItem(4, it);

        player.openInventory(inv);
    }

    /**
     * Handles clicks in every inventory. Menus are told apart by the colour-stripped title, and
     * actions are chosen by the clicked item's material.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        InventoryManager m = plugin.inventoryManager();

        Player player = (Player) event.getWhoClicked();
        Inventory inv = event.getClickedInventory();
        InventoryView view = event.getView();
        ItemStack item = event.getCurrentItem();

        // Clicks outside any inventory, and clicks on empty or air slots, are left untouched and
        // not cancelled.
        if (inv == null) return;
        if (view == null) return;
        if (item == null) return;
        if (item.getType() == Material.AIR) return;

        if (!uncolor(view.getTitle()).equals(uncolor(Utils.asString(Menus.INVENTORIES_TEACHER_TITLE)))) {
            // Outside this menu, a teacher cannot move the armor-stand manage item, for example
            // out of the hotbar.
            if (item.getType() == Material.ARMOR_STAND && plugin.playerManager().hasTeacher(player)) {
                event.setCancelled(true);
            }
            return;
        }

        // Cancels clicks in the player's own lower inventory, in any holder-backed chest that
        // happens to share the title, and in menus that this class did not record as TEACHER.
        if (!inv.equals(view.getTopInventory()) || inv.getHolder() != null
                || m.opened().get(player) != InventoryManager.MenuType.TEACHER) {
            event.setCancelled(true);
            return;
        }

        if (item.getType() == Material.ARROW) {
            m.overview().create(player);
        } else if (item.getType() == Material.SUNFLOWER) {
            create(player, m.viewingNames().get(player));
        } else if (item.getType() == Material.REDSTONE_TORCH) {
            // Opens the admin panel for the same room, using the stored room name.
            m.room().create(player, m.viewingNames().get(player));
        } else if (item.getType() == Material.ENDER_PEARL) {
            Room r = Room.fromKey(m.viewingNames().get(player));

            // The menu is closed before the teleport.
            player.closeInventory();
            player.sendMessage(Language.SUCCESS_TELEPORTEDTOROOM.asString(player));
            player.teleport(r.getSpawn());

        } else if (item.getType() == Material.SIGN) {
            Room r = Room.fromKey(m.viewingNames().get(player));

            // Broadcasts to the whole server, with the room's name put into the [name]
            // placeholder.
            plugin.getServer().broadcastMessage(Language.TRIGGER_ANNOUNCECLASS.replace("[name]", r.getName(), player));
        } else if (item.getType() == Material.NAME_TAG) {
            Room r = Room.fromKey(m.viewingNames().get(player));

            // Each toggle flips the room flag, tells the teacher and every player in the room, and
            // reopens the menu so that the lore shows the new value.
            if (r.isTalkingAllowed()) {
                r.allowTalking(false);

                for (Player pl : wholeRoom(r)) {
                    pl.sendMessage(Language.TRIGGER_TALKINGNOTALLOWED.asString(player));
                }
            } else {
                r.allowTalking(true);

                for (Player pl : wholeRoom(r)) {
                    pl.sendMessage(Language.TRIGGER_TALKINGALLOWED.asString(player));
                }
            }
            create(player, m.viewingNames().get(player));

        } else if (item.getType() == Material.LEAD) {
            Room r = Room.fromKey(m.viewingNames().get(player));

            if (r.isRaisingHandAllowed()) {
                r.allowRaisingHand(false);

                for (Player pl : wholeRoom(r)) {
                    pl.sendMessage(Language.TRIGGER_RAISINGHANDNOTALLOWED.asString(player));
                }
            } else {
                // Clears the old hand-raise list before hand raising is switched on, so the round
                // starts empty.
                r.getWhoRaisedHand().clear();
                r.allowRaisingHand(true);

                for (Player pl : wholeRoom(r)) {
                    pl.sendMessage(Language.TRIGGER_RAISINGHANDALLOWED.asString(player));
                }
            }
            create(player, m.viewingNames().get(player));
        } else if (item.getType() == Material.STICK) {
            Room r = Room.fromKey(m.viewingNames().get(player));

            if (r.isMagicAllowed()) {
                r.allowMagic(false);

                for (Player pl : wholeRoom(r)) {
                    pl.sendMessage(Language.TRIGGER_MAGICNOTALLOWED.asString(player));
                }
            } else {
                r.allowMagic(true);

                for (Player pl : wholeRoom(r)) {
                    pl.sendMessage(Language.TRIGGER_MAGICALLOWED.asString(player));
                }
            }
            create(player, m.viewingNames().get(player));
        } else if (item.getType() == Material.PLAYER_HEAD) {
            Room r = Room.fromKey(m.viewingNames().get(player));

            // The action key tells the shared player chooser what to do with the chosen player.
            m.actions().put(player, "speak");

            // A copy is walked, since players who left are removed from the list itself.
            for (Player pl : new HashSet<>(r.getWhoRaisedHand())) {
                // The teacher receives each raised-hand name in chat, including players who are
                // being pruned because they are no longer in this room.
                player.sendMessage(pl.getDisplayName());
                if (Room.fromPlayer(pl) != r) {
                    r.getWhoRaisedHand().remove(pl);
                }
            }
            // Stores the pruned hand-raise list as the chooser's options.
            m.playerOptions().put(player, r.getWhoRaisedHand());
            m.choosePlayer().create(player, m.viewingNames().get(player), 0);
        } else if (item.getType() == Material.BOOKSHELF) {
            Room r = Room.fromKey(m.viewingNames().get(player));

            // The handed-in items become the options of the item chooser.
            m.actions().put(player, "items");
            m.itemOptions().put(player, r.getItemsHandedIn());
            m.chooseItem().create(player, m.viewingNames().get(player));
        } else if (item.getType() == Material.IRON_SWORD) {
            Room r = Room.fromKey(m.viewingNames().get(player));

            m.actions().put(player, "kick");
            m.playerOptions().put(player, r.getPlayers());
            m.choosePlayer().create(player, m.viewingNames().get(player));
        } else if (item.getType() == Material.ANVIL) {
            // Closes the menu and enters give-item mode. The teacher's next interaction while
            // holding an item is handled in onClick.
            player.closeInventory();
            player.sendMessage(Language.TASK_RIGHTCLICKITEM.asString(player));

            m.playersGivingItems().add(player);
        } else if (item.getType() == Material.EXPERIENCE_BOTTLE) {
            Room r = Room.fromKey(m.viewingNames().get(player));

            m.actions().put(player, "grade");
            m.playerOptions().put(player, r.getPlayers());
            m.choosePlayer().create(player, m.viewingNames().get(player), 0);
        } else if (item.getType() == Material.ACTIVATOR_RAIL) {
            Room r = Room.fromKey(m.viewingNames().get(player));

            // The current teacher is moved to the main spawn, loses hotbar slot 0 where the manage
            // item is placed, and is unregistered before the clicker takes over.
            Player teacher = r.getTeacher();

            teacher.teleport(Config.getLocation("location.main-spawn"));
            teacher.sendMessage(Language.TRIGGER_NOTTEACHERANYMORE.asString(teacher));
            teacher.getInventory().setItem(0, null);
            plugin.playerManager().removeTeacher(teacher);

            r.setTeacher(player);
            // Registers the clicker as a teacher of the room name stored for the open menu.
            plugin.playerManager().addTeacher(player, m.viewingNames().get(player));

            // The item's display name is the room's name. onClick strips its colours and passes
            // the result to create, which uses it as the room key.
            ItemStack manageItem = new ItemBuilder().material(Material.ARMOR_STAND).name(color("&a&l" + r.getName())).lore(" ", color("&7Click with this item in"), color("&7your hand and open the teacher menu."), " ", color("&7&oIt will automatically be"), color("&7&oremoved after the lesson."), " ").get();
            player.getInventory().setItem(0, manageItem);

            player.sendMessage(Language.SUCCESS_TOOKOVERROOM.asString(player));
            player.teleport(r.getSpawn());

            // r.getTeacher() is already the clicker at this point, so the players hear the new
            // teacher's name.
            r.getPlayers().forEach(pl -> pl.sendMessage(Language.TRIGGER_NEWTEACHER.replace("[name]", r.getTeacher().getDisplayName(), player)));

        } else if (item.getType() == Material.ENCHANTED_BOOK) {
            Room r = Room.fromKey(m.viewingNames().get(player));

            // This handler only fires the start event and does nothing else to the room here.
            ClassroomStartEvent ev = new ClassroomStartEvent(r, player);
            plugin.getServer().getPluginManager().callEvent(ev);

        } else if (item.getType() == Material.COMPASS) {
            Room r = Room.fromKey(m.viewingNames().get(player));

            ClassroomBeginTeachingEvent ev = new ClassroomBeginTeachingEvent(r);
            plugin.getServer().getPluginManager().callEvent(ev);

        } else if (item.getType() == Material.RED_BED) {
            Room r = Room.fromKey(m.viewingNames().get(player));

            ClassroomEndTeachingEvent ev = new ClassroomEndTeachingEvent(r);
            plugin.getServer().getPluginManager().callEvent(ev);
        }

        // Every click that gets past the guards is cancelled, whether or not its material matched
        // an action, so no item can be taken out of the menu.
        event.setCancelled(true);

        InventoryManager.sync(m);
    }

    /**
     * Handles two hotbar uses by a registered teacher. One is the armor stand, which reopens this
     * menu for the room named on it. The other is give-item mode, which hands the held item to the
     * room's players.
     */
    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        InventoryManager m = plugin.inventoryManager();

        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        if (item == null) return;

        // Using the manage item while in give-item mode leaves the mode with an error, so the
        // armor stand itself is never given out. Because the mode is removed first, the block
        // below is skipped for this interaction.
        if (plugin.playerManager().hasTeacher(player) && item.getType() == Material.ARMOR_STAND) {
            event.setCancelled(true);

            if (m.playersGivingItems().contains(player)) {
                m.playersGivingItems().remove(player);
                player.sendMessage(Language.ERROR_ITEMNOTALLOWED.asString(player));
            }

            // The colour-stripped display name is used as the room key, matching the name set on
            // the item when the teacher takes over.
            create(player, uncolor(item.getItemMeta().getDisplayName()));
        }

        if (plugin.playerManager().hasTeacher(player) && m.playersGivingItems().contains(player)) {
            event.setCancelled(true);

            // The room comes from the teacher registry rather than from the menu state, because no
            // menu is open in this mode.
            Room r = Room.fromKey(plugin.playerManager().getTeachers().get(player));

            m.playersGivingItems().remove(player);

            player.sendMessage(Language.SUCCESS_GAVEITEM.asString(player));
            for (Player pl : r.getPlayers()) {
                pl.sendMessage(Language.TRIGGER_ITEMHASBEENGIVEN.asString(player));
                // The same ItemStack the teacher holds is passed to addItem for every player, and
                // the teacher keeps holding it.
                pl.getInventory().addItem(item);
            }

            create(player, r.getName());
            return;
        }
    }

    /**
     * Stops a registered teacher from dropping the armor-stand manage item.
     */
    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        Item item = event.getItemDrop();

        if (plugin.playerManager().hasTeacher(player) && item.getItemStack().getType() == Material.ARMOR_STAND) {
            event.setCancelled(true);
        }

    }

    /**
     * Collects the teacher and all players into a set, so a teacher who is also listed as a player
     * gets each message only once.
     */
    private Set<Player> wholeRoom(Room room) {
        Set<Player> wholeRoom = new HashSet<>();

        wholeRoom.add(room.getTeacher());
        wholeRoom.addAll(room.getPlayers());

        return wholeRoom;
    }

    private String color(String str) {
        return Color.color(str, null);
    }

    private String uncolor(String str) {
        return Color.uncolor(str);
    }

    /**
     * Builds the filler item from the configured border material and name. It is rebuilt on each
     * call.
     */
    private ItemStack border() {
        return new ItemBuilder().material(Utils.asMaterial(Menus.INVENTORIES_ITEM_BORDER_TYPE)).name(Utils.asString(Menus.INVENTORIES_ITEM_BORDER_NAME)).get();
    }
}
