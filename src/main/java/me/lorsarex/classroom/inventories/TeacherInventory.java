/*
 * Builds and handles a 45-slot teacher menu for one room, plus the armor-stand item that opens it.
 * create records in the InventoryManager which menu type and room name the player is viewing. It
 * then fills each slot from the room state, the player's permissions and whether the player is the
 * room's teacher. onInventoryClick recognises the menu by its uncoloured title, dispatches on the
 * clicked item's material, and reads the room back from viewingNames. It then cancels the click
 * and calls sync. onClick opens the menu from the armor stand and finishes the give-an-item flow
 * started by the anvil button, through the shared playersGivingItems set.
 */
package me.lorsarex.classroom.inventories;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.RoomEndEvent;
import me.lorsarex.classroom.api.events.RoomStartEvent;
import me.lorsarex.classroom.api.events.RoomTeachEvent;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;
import me.lorsarex.classroom.utils.Dependencies;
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

/**
 * One instance acts both as menu builder and as event listener. It has no instance fields, so all
 * per-player state lives in the InventoryManager and survives between separate instances of this
 * class.
 */
public class TeacherInventory implements Listener {

    /**
     * Evaluated once when the class is initialised, so every later call uses whatever
     * Classroom.plugin() returned at that moment.
     */
    private static final Classroom PLUGIN = Classroom.plugin();

    /**
     * Create a teacher menu.
     *
     * @param player Player that needs to open.
     * @param name Name of the classroom.
     */
    public void create(Player player, String name) {

        // Recording the menu type and room name before the menu opens is what lets the click
        // handler and the Refresh button find the room again, since the menu items themselves
        // carry no room reference.
        InventoryManager manager = PLUGIN.inventoryManager();
        manager.opened().put(player, MenuType.TEACHER);
        manager.viewingNames().put(player, name);
        // 45 slots is five rows of nine (slots 0 to 44). The null holder matters because
        // onInventoryClick refuses clicks in any inventory whose holder is not null.
        Inventory inv = PLUGIN.getServer().createInventory(null, 45, Utils.color(Menus.INVENTORIES_TEACHER_TITLE));

        Room room = Room.fromKey(name);
        // With assertions disabled, which is the JVM default, a name that matches no room fails
        // with a NullPointerException on the next line instead.
        assert room != null;

        RoomState state = room.getState();
        boolean aTeacher = player.hasPermission(Config.PERMISSION_TEACHER) && !player.hasPermission(Config.PERMISSION_ADMIN);
        boolean anAdmin = player.hasPermission(Config.PERMISSION_ADMIN);
        // Compares object identity, so this is true only when the room holds this exact Player
        // instance as teacher.
        boolean isTeacherOfThisClass = room.getTeacher() == player;
        // True when the player teaches or attends any room, not only this one.
        boolean isBusy = (Room.fromTeacher(player) != null || Room.fromPlayer(player) != null);
        // Uses squared distance against the squared radius to avoid a square root. With a radius
        // of 5, the player must be within 25 squared blocks of the spawn, in the same world, and
        // at a block Y at most one away. Spawn Y 64 accepts players at 63 to 65 but not at 66.
        boolean isAroundSpawn = room.getSpawn().getWorld() == player.getWorld() && room.getSpawn().distanceSquared(player.getLocation()) <= Math.pow(Config.SETTINGS_WALKRADIUS, 2) && Math.abs(room.getSpawn().getBlockY()-player.getLocation().getBlockY()) <= 1;
        // Counts rooms across the whole plugin that are in ready state; this total is checked
        // against the cap of 28 below.
        int activeRooms = 0;
        for (Room r : PLUGIN.roomManager().getRooms())
            if (r.getState().isReady()) activeRooms++;

        ItemStack it;

        // The checks run in priority order, so only the first blocking reason is shown. A disabled
        // room whose viewer is also busy shows the disabled message. Only the enabled branch uses
        // ENCHANTED_BOOK, the one material the click handler turns into a RoomStartEvent. A plain
        // BOOK click does nothing. The final else covers states that are neither disabled nor
        // enabled.
        if (state.isDisabled()) it = new ItemBuilder()
                .material(Material.BOOK)
                .name("&a&lStart lesson")
                .lore(" ", "&7This room has to be enabled", "&7in order for it to be started.", " ")
                .get();
        else if (isBusy) it = new ItemBuilder()
                .material(Material.BOOK)
                .name("&a&lStart lesson")
                .lore(" ", "&7You are already teaching/following a lesson!", " ", "&7End yours first before","&7taking this one.", " ")
                .get();
        else if (activeRooms>=28) it = new ItemBuilder()
                .material(Material.BOOK)
                .name("&a&lStart lesson")
                .lore(" ", "&7There can be at most 28 lessons", "&7that are in &2ready &7mode.", " ", "&7Wait for another teacher to start","&7his one before starting yours.", " ")
                .get();
        else if (!room.teleportation() && !isAroundSpawn) it = new ItemBuilder()
                .material(Material.BOOK)
                .name("&a&lStart lesson")
                .lore(" ", "&7In this room, walking mode", "&7is enabled.", " ", "&7You need to be around the","&7entrance to start.", " ")
                .get();
        else if (state.isEnabled()) it = new ItemBuilder()
                .material(Material.ENCHANTED_BOOK)
                .name("&a&lStart lesson")
                .lore(" ", "&7Click to start the lesson", " ", "&7You will be the teacher.", " ")
                .get();
        else it = new ItemBuilder()
                .material(Material.BOOK)
                .name("&a&lStart lesson")
                .lore(" ", "&7There is already a lesson", "&7going on in this room.", " ", "&7Wait for the end of the", "&7class to start it again.", " ")
                .get();
        // The start button occupies slot 16 in every state; only its material and lore change.
        inv.setItem(16, it);

        //TELEPORT TO SPAWN
        it = new ItemBuilder()
                .material(Material.ENDER_PEARL)
                .name("&a&lTeleport to spawn")
                .lore(" ", "&7Click to teleport to", "&7the spawn of this room.", " ")
                .get();
        // Teleporting to the spawn is offered to everyone who can open this menu, whatever the
        // room state.
        inv.setItem(10, it);

        //ANNOUNCE CLASS
        it = new ItemBuilder()
                .material(Material.SIGN)
                .name("&a&lAnnounce class")
                .lore(" ", "&7Click to announce this class.", " ", "&7Everybody will receive a message!", " ")
                .get();
        // Unavailable buttons are replaced with the border item. A click on a border only does
        // something if the configured border material happens to equal one of the materials the
        // click handler dispatches on.
        if (state.isReady() && isTeacherOfThisClass) inv.setItem(11, it);
        else inv.setItem(11, border());

        //TOGGLE THE ALLOWANCE TO TALK
        it = new ItemBuilder()
                .material(Material.NAME_TAG)
                .name("&a&lToggle the allowance to talk.")
                .lore(" ", "&7Click to toggle the allowance", "&7to talk in this class.", " ", "&8- &7Talking allowed: " + (room.isTalkingAllowed() ? "&a" : "&c") + room.isTalkingAllowed(), " ")
                .get();
        // The talk toggle needs a running lesson, while the raise-hand toggle below only needs
        // state.isBusy(). The two buttons can therefore appear in different states.
        if (state.isRunning() && isTeacherOfThisClass) inv.setItem(19, it);
        else inv.setItem(19, border());

        //TOGGLE THE ALLOWANCE TO RAISE A HAND.
        it = new ItemBuilder()
                .material(Material.LEAD)
                .name("&a&lToggle raise your hand.")
                .lore(" ", "&7Click to toggle the allowance to", "&7raise your hand in this class.", " ", "&8- &7Raising hand allowed: " + (room.isRaisingHandAllowed() ? "&a" : "&c") + room.isRaisingHandAllowed(), " ")
                .get();
        if (state.isBusy() && isTeacherOfThisClass) inv.setItem(21, it);
        else inv.setItem(21, border());

        //TOGGLE THE ALLOWANCE TO CAST A SPELL
        it = new ItemBuilder()
                .material(Material.STICK)
                .name("&a&lToggle casting spells.")
                .lore(" ", "&7Click to toggle the allowance", "&7to cast spells in this class.", " ",
                        "&8- &7Casting allowed: " + (room.isMagicAllowed() ? "&a" : "&c") + room.isMagicAllowed(), " ",
                        "&7Spells that are blocked can't", "&7casted, even if it is enabled in class.", " ")
                .get();
        // Without the Magic dependency, slot 28 gets neither the button nor a border and stays
        // empty.
        if (state.isRunning() && isTeacherOfThisClass && Dependencies.isMagic()) inv.setItem(28, it);
        else if (Dependencies.isMagic()) inv.setItem(28, border());

        //CHOOSE A PLAYER TO ANSWER.
        it = new ItemBuilder()
                .material(Material.PLAYER_HEAD)
                .name("&a&lChoose player to answer.")
                .lore(" ", "&7Click to choose a player that", "&7can answer your question.", "&7He only gets one message.", " ")
                .get();
        // Choosing who answers is offered only while raising hands is switched off, as an
        // alternative to students raising their hands.
        if (state.isBusy() && isTeacherOfThisClass && !room.isRaisingHandAllowed()) inv.setItem(22, it);
        else inv.setItem(22, border());

        //KICK A PLAYER
        it = new ItemBuilder()
                .material(Material.IRON_SWORD)
                .name("&a&lKick a player.")
                .lore(" ", "&7Click to choose a player that", "&7will be kicked from this class.", "&7If the class already began,", "&7he cannot join again", " ")
                .get();
        if (state.isRunning() && isTeacherOfThisClass) inv.setItem(24, it);
        else inv.setItem(24, border());

        //GIVE AN ITEM
        it = new ItemBuilder()
                .material(Material.ANVIL)
                .name("&a&lGive an item.")
                .lore(" ", "&7Click to choose an item that", "&7will be given to all players.", " ")
                .get();
        // Hidden while the teacher is already waiting to give an item, so the anvil cannot start
        // the flow twice.
        if (state.isRunning() && isTeacherOfThisClass && !manager.playersGivingItems().contains(player)) inv.setItem(25, it);
        else inv.setItem(25, border());

        //GRADE A PLAYER
        it = new ItemBuilder()
                .material(Material.EXPERIENCE_BOTTLE)
                .name("&a&lGrade a player.")
                .lore(" ", "&7Click to choose a player that", "&7will be graded.", " ")
                .get();
        // Hidden while playersGrading already holds an entry for this player.
        if (state.isBusy() && isTeacherOfThisClass && !manager.playersGrading().containsKey(player)) inv.setItem(34, it);
        else inv.setItem(34, border());

        //TAKE OVER CLASS
        it = new ItemBuilder()
                .material(Material.ACTIVATOR_RAIL)
                .name("&a&lTake over class")
                .lore(" ", "&7Take over this lesson.", " ", "&7You'll be the new teacher.", "&7Check if there isn't a teacher already.", " ")
                .get();
        // Slot 15 is shared by take over, begin teaching and end lesson. Later setItem calls
        // overwrite earlier ones, so order decides what shows. For the teacher of a ready room,
        // the border placed here is replaced by the compass below.
        if (state.isRunning() && !isTeacherOfThisClass && !isBusy) inv.setItem(15, it);
        else inv.setItem(15, border());

        //VIEW ITEMS HANDED IN
        it = new ItemBuilder()
                .material(Material.BOOKSHELF)
                .name("&a&lView essays")
                .lore(" ", "&7View all the essays your", "&7players handed in", " ", "&7When you close the inventory,", "&7all items will be saved!", " ")
                .get();
        if (state.isBusy() && isTeacherOfThisClass) inv.setItem(33, it);
        else inv.setItem(33, border());

        //BEGIN WITH TEACHING
        it = new ItemBuilder()
                .material(Material.COMPASS)
                .name("&a&lBegin with teaching")
                .lore(" ", "&7Begin with teaching this lesson.", " ", "&7Players won't be able to join this anymore.", "&7Check if there are enough players!", " ")
                .get();
        // No else branch, so when this condition fails, whatever was placed in slot 15 above
        // remains.
        if (state.isReady() && isTeacherOfThisClass) inv.setItem(15, it);

        //END LESSON
        if (Math.abs(System.currentTimeMillis()-room.getDate()) <= Config.CONDITIONS_TEACHING_MINTIME*1000) {
            it = new ItemBuilder()
                    .material(Material.WHITE_BED)
                    .name("&c&lEnd lesson")
                    .lore(" ", "&7In order to end this lesson,", "&7you need to have teached", "&7for at least " + Config.CONDITIONS_TEACHING_MINTIME + " seconds.", " ")
                    .get();
        } else {
            it = new ItemBuilder()
                    .material(Material.RED_BED)
                    .name("&c&lEnd lesson")
                    .lore(" ", "&7End this lesson.", " ", "&7All remaining players will", "&7be kicked ungraded!", " ")
                    .get();
        }

        // Overwrites slot 15 for the teacher of a busy room; otherwise the earlier content stays.
        if (state.isBusy() && isTeacherOfThisClass) inv.setItem(15, it);

        //SWITCH TO ADMIN PANEL
        it = new ItemBuilder()
                .material(Material.REDSTONE_TORCH)
                .name("&a&lAdmin panel")
                .lore(" ", "&7Switch to the admin panel.", " ")
                .get();
        // No else branch, so slot 37 stays empty for non-admins.
        if (anAdmin) inv.setItem(37, it);


        //BACK
        it = new ItemBuilder()
                .material(Material.ARROW)
                .name("&c&lBack")
                .lore(" ", "&7Go back to the main menu.", " ")
                .get();
        inv.setItem(36, it);

        //REFRESH PAGE
        it = new ItemBuilder()
                .material(Material.SUNFLOWER)
                .name("&a&lRefresh")
                .lore(" ", "&7Refresh the current page.", " ")
                .get();
        inv.setItem(0, it);

        //INFO
        it = new ItemBuilder()
                .material(Material.PAINTING)
                .name("&a&lInfo")
                .lore(" ", "&7Here, you can see some", "&7information about this room", " ", "&8- &7Name: &a"+room.getName(), " ")
                .get();
        inv.setItem(4, it);

        // Opened only after every slot is set, so the player never sees a partly built menu.
        player.openInventory(inv);

    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        InventoryManager manager = PLUGIN.inventoryManager();

        Player player = (Player) event.getWhoClicked();
        Inventory inv = event.getClickedInventory();
        InventoryView view = event.getView();
        ItemStack item = event.getCurrentItem();

        // A click outside any inventory window has no clicked inventory and is ignored.
        if (inv == null) return;

        // Clicks on empty slots are ignored before any menu logic runs.
        if (item == null || (item != null && item.getType() == Material.AIR)) return;

        // Matching is by visible title with colour codes removed, so any inventory showing the
        // same title text is treated as this menu.
        if (Utils.uncolor(view.getTitle()).equals(Utils.uncolor(Menus.INVENTORIES_TEACHER_TITLE))) {
            // Clicks in the player's own bottom inventory, or in an inventory that has a holder,
            // are cancelled with no action. This stops items being moved in or out while the menu
            // is open.
            if (inv != view.getTopInventory() || inv.getHolder() != null) {
                event.setCancelled(true);
                return;
            }

            if (item.getType() == Material.ARROW) {
                new OverviewInventory().create(player);
            } else if (item.getType() == Material.SUNFLOWER) {
                // Refresh rebuilds the whole menu from current room state, using the room name
                // stored when it was opened.
                create(player, manager.viewingNames().get(player));
            } else if (item.getType() == Material.REDSTONE_TORCH) {
                new RoomInventory().create(player, manager.viewingNames().get(player));
            } else if (item.getType() == Material.ENDER_PEARL) {

                Room r = Room.fromKey(manager.viewingNames().get(player));
                assert r != null;
                // The menu is closed before teleporting so the player does not arrive with it
                // still open.
                player.closeInventory();
                player.sendMessage(Language.SUCCESS_TELEPORTEDTOROOM.toText(player));
                player.teleport(r.getSpawn());

            } else if (item.getType() == Material.SIGN) {

                Room r = Room.fromKey(manager.viewingNames().get(player));
                assert r != null;
                // Replaces the [name] placeholder with the room name and broadcasts the result to
                // every online player, not only the room.
                PLUGIN.getServer().broadcastMessage(Utils.replace(Language.TRIGGER_ANNOUNCECLASS.toString(), "[name]", r.getName()).get(player));

            } else if (item.getType() == Material.NAME_TAG) {

                Room r = Room.fromKey(manager.viewingNames().get(player));
                assert r != null;
                // Each toggle flips the flag, tells everyone in Room.whole(r), and rebuilds the
                // menu so the lore shows the new value. Messages are rendered with the clicking
                // player as context.
                if (r.isTalkingAllowed()) {
                    r.allowTalking(false);
                    for (Player pl : Room.whole(r)) pl.sendMessage(Language.TRIGGER_TALKINGNOTALLOWED.toText(player));
                } else {
                    r.allowTalking(true);
                    for (Player pl : Room.whole(r)) pl.sendMessage(Language.TRIGGER_TALKINGALLOWED.toText(player));
                }
                create(player, manager.viewingNames().get(player));

            } else if (item.getType() == Material.LEAD) {

                Room r = Room.fromKey(manager.viewingNames().get(player));
                assert r != null;
                if (r.isRaisingHandAllowed()) {
                    r.allowRaisingHand(false);
                    for (Player pl : Room.whole(r)) pl.sendMessage(Language.TRIGGER_RAISINGHANDNOTALLOWED.toText(player));
                } else {
                    // Old raises are cleared when hand raising is switched back on, so raises from
                    // an earlier period do not carry over.
                    r.getWhoRaisedHand().clear();
                    r.allowRaisingHand(true);
                    for (Player pl : Room.whole(r)) pl.sendMessage(Language.TRIGGER_RAISINGHANDALLOWED.toText(player));
                }
                create(player, manager.viewingNames().get(player));

            } else if (item.getType() == Material.STICK) {

                Room r = Room.fromKey(manager.viewingNames().get(player));
                assert r != null;
                if (r.isMagicAllowed()) {
                    r.allowMagic(false);
                    for (Player pl : Room.whole(r)) pl.sendMessage(Language.TRIGGER_MAGICNOTALLOWED.toText(player));
                } else {
                    r.allowMagic(true);
                    for (Player pl : Room.whole(r)) pl.sendMessage(Language.TRIGGER_MAGICALLOWED.toText(player));
                }
                create(player, manager.viewingNames().get(player));

            } else if (item.getType() == Material.PLAYER_HEAD) {

                Room r = Room.fromKey(manager.viewingNames().get(player));
                assert r != null;
                // The action string tells the player chooser what to do with the pick; here it is
                // "speak".
                manager.actions().put(player, "speak");
                // Sends each raised-hand player's display name to the teacher and drops entries
                // whose player is no longer in this room. The same collection then becomes the
                // selectable options.
                for (Player pl : r.getWhoRaisedHand()) {
                    player.sendMessage(pl.getDisplayName());
                    if (Room.fromPlayer(pl) != r) r.getWhoRaisedHand().remove(pl);
                }
                manager.playerOptions().put(player, r.getWhoRaisedHand());
                manager.choosePlayer().create(player, manager.viewingNames().get(player), 0);

            } else if (item.getType() == Material.BOOKSHELF) {

                Room r = Room.fromKey(manager.viewingNames().get(player));
                assert r != null;
                manager.actions().put(player, "items");
                manager.itemOptions().put(player, r.getItemsHandedIn());
                manager.chooseItem().create(player, manager.viewingNames().get(player));

            } else if (item.getType() == Material.IRON_SWORD) {

                Room r = Room.fromKey(manager.viewingNames().get(player));
                assert r != null;
                manager.actions().put(player, "kick");
                manager.playerOptions().put(player, r.getPlayers());
                // Unlike the speak and grade branches, the chooser is opened here without a page
                // argument.
                manager.choosePlayer().create(player, manager.viewingNames().get(player));

            } else if (item.getType() == Material.ANVIL) {

                // Closing the menu and adding the player to playersGivingItems arms the flow.
                // onClick completes it when this teacher next interacts while holding an item.
                player.closeInventory();
                player.sendMessage(Language.TASK_RIGHTCLICKITEM.toText(player));
                manager.playersGivingItems().add(player);

            } else if (item.getType() == Material.EXPERIENCE_BOTTLE) {

                Room r = Room.fromKey(manager.viewingNames().get(player));
                assert r != null;
                manager.actions().put(player, "grade");
                manager.playerOptions().put(player, r.getPlayers());
                manager.choosePlayer().create(player, manager.viewingNames().get(player), 0);

            } else if (item.getType() == Material.ACTIVATOR_RAIL) {

                Room r = Room.fromKey(manager.viewingNames().get(player));
                assert r != null;
                // The previous teacher is sent to the configured main spawn. Slot 0 of their
                // inventory is cleared, which is where the manage item is placed.
                Player teacher = r.getTeacher();
                teacher.teleport(Config.getLocation("location.main-spawn"));
                teacher.sendMessage(Language.TRIGGER_NOTTEACHERANYMORE.toText(teacher));
                teacher.getInventory().setItem(0, null);
                r.setTeacher(player);
                ItemStack manageItem = new ItemBuilder()
                        .material(Material.ARMOR_STAND)
                        .name("&a&l"+r.getName())
                        .lore(" ", "&7Click with this item in", "&7your hand and open the teacher menu.", " ", "&7&oIt will automatically be", "&7&oremoved after the lesson.", " ")
                        .get();
                // The new teacher gets the manage item in hotbar slot 0; onClick opens this menu
                // when it is used.
                player.getInventory().setItem(0, manageItem);
                player.sendMessage(Language.SUCCESS_TOOKOVERROOM.toText(player));
                player.teleport(r.getSpawn());
                // getTeacher is read after setTeacher, so the message names the new teacher.
                r.getPlayers().forEach(pl1 -> pl1.sendMessage(Utils.replace(Language.TRIGGER_NEWTEACHER.toString(), "[name]", r.getTeacher().getDisplayName()).get(player)));

            } else if (item.getType() == Material.ENCHANTED_BOOK) {

                Room r = Room.fromKey(manager.viewingNames().get(player));
                // The start, teach and end buttons only fire events; the actual state change is
                // left to whatever listens for those events.
                RoomStartEvent ev = new RoomStartEvent(r, player);
                PLUGIN.getServer().getPluginManager().callEvent(ev);

            } else if (item.getType() == Material.COMPASS) {

                Room r = Room.fromKey(manager.viewingNames().get(player));
                RoomTeachEvent ev = new RoomTeachEvent(r);
                PLUGIN.getServer().getPluginManager().callEvent(ev);

            } else if (item.getType() == Material.RED_BED) {

                Room r = Room.fromKey(manager.viewingNames().get(player));
                RoomEndEvent ev = new RoomEndEvent(r);
                PLUGIN.getServer().getPluginManager().callEvent(ev);

            }

            // Cancelling every handled click keeps menu items from being picked up. sync then runs
            // after each click, whatever action was taken.
            event.setCancelled(true);
            manager.sync();

        } else {
            // Outside this menu, a current teacher still cannot move an armor stand item in any
            // other inventory.
            if (item.getType() == Material.ARMOR_STAND && Room.fromTeacher(player) != null) event.setCancelled(true);
        }

    }

    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        InventoryManager manager = PLUGIN.inventoryManager();

        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        if (item == null) return;

        // The manage item opens the menu for the room this player teaches. If a give-item flow was
        // pending, it is cancelled with an error, because the manage item itself must not be
        // handed out.
        if (Room.fromTeacher(player) != null && item.getType() == Material.ARMOR_STAND) {
            event.setCancelled(true);
            if (manager.playersGivingItems().contains(player)) {
                manager.playersGivingItems().remove(player);
                player.sendMessage(Language.ERROR_ITEMNOTALLOWED.toText(player));
            }
            Room teaching = Room.fromTeacher(player);
            // Looked up again so the menu opens for the room currently taught, whatever name the
            // item shows.
            if (teaching != null) create(player, teaching.getName());
        }

        // The block above has already removed the player from playersGivingItems when the manage
        // item is used, so this runs only for other held items.
        if (Room.fromTeacher(player) != null && manager.playersGivingItems().contains(player)) {
            event.setCancelled(true);
            Room r = Room.fromTeacher(player);
            assert r != null;
            manager.playersGivingItems().remove(player);
            player.sendMessage(Language.SUCCESS_GAVEITEM.toText(player));
            // Each student receives the held stack through addItem. Because the event is
            // cancelled, the teacher keeps the item.
            for (Player pl : r.getPlayers()) {
                pl.sendMessage(Language.TRIGGER_ITEMHASBEENGIVEN.toText(player));
                pl.getInventory().addItem(item);
            }

            // Reopens the menu, where the anvil button shows again now that the flow has ended.
            create(player, r.getName());
        }

    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        Item item = event.getItemDrop();

        // Only teachers are stopped from dropping an armor stand; other players may drop one
        // freely.
        if (Room.fromTeacher(player) != null && item.getItemStack().getType() == Material.ARMOR_STAND) event.setCancelled(true);

    }

    /**
     * Builds a new border stack on each call. Material.valueOf throws IllegalArgumentException if
     * the configured type names no Material constant.
     */
    private ItemStack border() {
        return new ItemBuilder()
                .material(Material.valueOf(Menus.INVENTORIES_ITEM_BORDER_TYPE))
                .name(Menus.INVENTORIES_ITEM_BORDER_NAME)
                .get();
    }

}
