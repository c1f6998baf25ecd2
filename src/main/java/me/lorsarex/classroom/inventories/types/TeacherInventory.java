/*
 * Builds and handles a 45-slot chest menu for managing one classroom room. create stores the menu
 * type and the room for the player in the shared Inventories maps. It then picks each button from
 * the room state and from the player's permissions and role in this room, and opens the menu.
 * onInventoryClick reads the same maps back to find the room and acts on the clicked slot. Most
 * actions either rebuild the menu through create, close it, fire a room event, or store an
 * ActionType and pass control to a player or item chooser menu.
 */
package me.lorsarex.classroom.inventories.types;

import java.util.HashSet;
import java.util.Set;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.RoomEndEvent;
import me.lorsarex.classroom.api.events.RoomStartEvent;
import me.lorsarex.classroom.api.events.RoomTeachEvent;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.inventories.ActionType;
import me.lorsarex.classroom.inventories.CustomInventoryClickEvent;
import me.lorsarex.classroom.inventories.Inventories;
import me.lorsarex.classroom.inventories.MenuType;
import me.lorsarex.classroom.inventories.TaskType;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.rooms.RoomState;
import me.lorsarex.classroom.utils.Conditions;
import me.lorsarex.classroom.utils.Dependencies;
import me.lorsarex.classroom.utils.InventoryBuilder;
import me.lorsarex.classroom.utils.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TeacherInventory implements Listener {

    private static final Classroom plugin = Classroom.plugin();

    /**
     * The fixed buttons are built once at class load and shared by every menu opened from here.
     * Buttons whose text depends on the room, such as the info and toggle items, are built inside
     * create on each call instead.
     */
    private static final ItemStack REFRESH = new ItemBuilder()
            .material(Material.SUNFLOWER)
            .name("&a&lRefresh")
            .lore(" ", "&7Refresh the current page.", " ")
            .get();
    private static final ItemStack TELEPORT_TO_SPAWN = new ItemBuilder()
            .material(Material.ENDER_PEARL)
            .name("&a&lTeleport to spawn")
            .lore(" ", "&7Click to teleport to", "&7the spawn of this room.", " ")
            .get();
    private static final ItemStack TELEPORT_ALL = new ItemBuilder()
            .material(Material.ENDER_EYE)
            .name("&a&lTeleport all")
            .lore(" ", "&7Click to teleport all", "&7players in this class to", "&7your current location.", " ",
                    "&7This includes assistants.", " ")
            .get();
    private static final ItemStack ANNOUNCE = new ItemBuilder()
            .material(Material.SIGN)
            .name("&a&lAnnounce class")
            .lore(" ", "&7Click to announce this class.", " ", "&7Everybody will receive a message!", " ")
            .get();
    private static final ItemStack CHOOSE_PLAYER_TO_ANSWER = new ItemBuilder()
            .material(Material.PLAYER_HEAD)
            .name("&a&lChoose player to answer.")
            .lore(" ", "&7Click to choose a player that", "&7can answer your question.", "&7He only gets one chance to speak.", " ")
            .get();
    private static final ItemStack KICK = new ItemBuilder()
            .material(Material.IRON_SWORD)
            .name("&a&lKick a player.")
            .lore(" ", "&7Click to choose a player that", "&7will be kicked from this class.", "&7If the class already began,", "&7he cannot join again", " ")
            .get();
    private static final ItemStack GIVE_ITEM = new ItemBuilder()
            .material(Material.ANVIL)
            .name("&a&lGive an item.")
            .lore(" ", "&7Click to choose an item that", "&7will be given to all players.", " ")
            .get();
    private static final ItemStack TAKE_OVER = new ItemBuilder()
            .material(Material.ACTIVATOR_RAIL)
            .name("&a&lTake over class")
            .lore(" ", "&7Take over this lesson.", " ", "&7You'll be the new teacher.", "&7Check if there isn't a teacher already.", " ")
            .get();
    private static final ItemStack BECOME_ASSISTANT = new ItemBuilder()
            .material(Material.DETECTOR_RAIL)
            .name("&a&lBecome an assistant")
            .lore(" ", "&7Help the teacher doing", "&7various tasks.", " ", "&7You'll be grading students,", "&7moderating the lesson and", "&7helping the teacher in general.", " ")
            .get();
    private static final ItemStack INVITE_ASSISTANT = new ItemBuilder()
            .material(Material.FEATHER)
            .name("&a&lInvite assistants")
            .lore(" ", "&7Choose a player to become", "&7an assistant.", " ", "&7The player will not get any grades", "&7and will be forced to leave.", "&7Then he/she will be added as assistant.", " ")
            .get();
    private static final ItemStack VIEW_ESSAYS = new ItemBuilder()
            .material(Material.BOOKSHELF)
            .name("&a&lView essays")
            .lore(" ", "&7View all the essays your", "&7players handed in", " ", "&7When you close the inventory,", "&7all items will be saved!", " ")
            .get();
    private static final ItemStack GRADE = new ItemBuilder()
            .material(Material.EXPERIENCE_BOTTLE)
            .name("&a&lGrade a player.")
            .lore(" ", "&7Click to choose a player that", "&7will be graded.", " ")
            .get();
    private static final ItemStack BACK = new ItemBuilder()
            .material(Material.ARROW)
            .name("&c&lBack")
            .lore(" ", "&7Go back to the main menu.", " ")
            .get();
    private static final ItemStack ADMIN_PANEL = new ItemBuilder()
            .material(Material.REDSTONE_TORCH)
            .name("&a&lAdmin panel")
            .lore(" ", "&7Switch to the admin panel.", " ")
            .get();

    /**
     * Each call builds a fresh inventory, so calling it again is how every action refreshes the
     * buttons to match the current room state.
     */
    public static void create(Player player, Room room) {
        Inventories manager = plugin.inventories();

        // The click handler finds the room through viewing and ignores clicks unless opened holds
        // TEACHER, so these two entries link later clicks to this room.
        manager.opened().put(player, MenuType.TEACHER);
        manager.viewing().put(player, room);

        RoomState state = room.getState();
        // Admins are excluded here, so isTeacher and isAdmin never both hold, and the back button
        // checks either one.
        boolean isTeacher = player.hasPermission(Config.PERMISSION_TEACHER) && !player.hasPermission(Config.PERMISSION_ADMIN);
        boolean isAdmin = player.hasPermission(Config.PERMISSION_ADMIN);
        // Compares by identity, so a room with no teacher gives false.
        boolean isTeacherOfThisClass = room.getTeacher() == player;
        // The teacher of the room also counts as its assistant, so every assistant-gated button is
        // shown to the teacher as well.
        boolean isAssistantOfThisClass = (isTeacherOfThisClass || Room.fromAssistant(player) == room);
        // True when the player teaches some room or is a student in some room, checked across all
        // rooms and not just this one.
        boolean isInRoom = Room.fromTeacher(player) != null || Room.fromPlayer(player) != null;
        // Counts ready rooms across the whole manager; slot 16 uses the count to enforce the limit
        // of 28.
        long roomsReady = plugin.roomManager().getRooms().stream().filter(val -> val.getState().isReady()).count();

        // 45 slots make five rows of nine, so slot = row * 9 + column; for example, slot 15 is row
        // 1, column 6. put always fills a slot, putIf fills it only when its condition holds, and
        // borders fills the listed frame slots.
        Inventory inventory = new InventoryBuilder(45, Menus.TEACHER_TITLE)
                .put(0, REFRESH)
                .put(4, new ItemBuilder()
                        .material(Material.PAINTING)
                        .name("&a&lInfo")
                        .lore(" ", "&7Here, you can see some", "&7information about this room", " ",
                                "&8- &7Name: &a" + room.getName(), "&8- &7Teacher: &a" + (room.getTeacher() == null ? "None" : room.getTeacher().getDisplayName()), " ")
                        .get())

                .put(10, TELEPORT_TO_SPAWN)
                .putIf(11, TELEPORT_ALL, state.isRunning() && isAssistantOfThisClass)
                .putIf(12, ANNOUNCE, state.isReady() && isAssistantOfThisClass)

                .putIf(15, () -> {
                    // The first matching branch wins, so the order matters. The click handler acts
                    // only on the COMPASS (begin) and RED_BED (end) materials, so the other faces
                    // do nothing when clicked.
                    if(state.isReady())
                        return new ItemBuilder()
                                .material(Material.COMPASS)
                                .name("&a&lBegin with teaching")
                                .lore(" ", "&7Begin with teaching this lesson.", " ", "&7Players won't be able to join this anymore.", "&7Check if there are enough players!", " ")
                                .get();
                    // While the room is busy but Conditions.requirements is not yet met, a
                    // WHITE_BED shows instead of RED_BED, so clicking it fires no end event.
                    if(state.isBusy() && !Conditions.requirements(room))
                        return new ItemBuilder()
                                .material(Material.WHITE_BED)
                                .name("&c&lEnd lesson")
                                .lore(" ", "&7In order to end this lesson,", "&7you need to teach", "&7for at least " + Config.CONDITIONS_TEACHING_MINTIME + " seconds.", " ")
                                .get();
                    if(state.isBusy())
                        return new ItemBuilder()
                                .material(Material.RED_BED)
                                .name("&c&lEnd lesson")
                                .lore(" ", "&7End this lesson.", " ", "&7All remaining players will", "&7be kicked ungraded!", " ")
                                .get();
                    // Reached when the room is neither ready nor busy, so the teacher gets no
                    // begin or end option.
                    return InventoryBuilder.UNAVAILABLE;
                }, isTeacherOfThisClass)

                .put(16, () -> {
                    // Slot 16 checks, in order: room disabled, player already in a room,
                    // ready-room cap, walking distance, and room enabled. Only the enabled case
                    // yields ENCHANTED_BOOK, the single material the click handler starts a lesson
                    // on. Every refusal uses a plain BOOK and explains itself in the lore.
                    if(state.isDisabled())
                        return new ItemBuilder()
                                .material(Material.BOOK)
                                .name("&a&lStart lesson")
                                .lore(" ", "&7This room has to be enabled", "&7in order for it to be started.", " ")
                                .get();
                    if(isInRoom)
                        return new ItemBuilder()
                                .material(Material.BOOK)
                                .name("&a&lStart lesson")
                                .lore(" ", "&7You are already teaching/following a lesson!", " ", "&7End yours first before", "&7taking this one.", " ")
                                .get();
                    // With 28 ready rooms already counted, for example, 28 >= 28 refuses a 29th
                    // start.
                    if(roomsReady >= 28)
                        return new ItemBuilder()
                                .material(Material.BOOK)
                                .name("&a&lStart lesson")
                                .lore(" ", "&7There can be at most 28 lessons", "&7that are in &2ready &7mode.", " ", "&7Wait for another teacher to start", "&7his/hers before starting yours.", " ")
                                .get();
                    // For rooms without teleportation, starting is refused unless the player is around
                    // the entrance: in its world, within the walk radius and within one block above or
                    // below spawn. Radius 5 compares squared distance with 25.
                    if(!room.isTeleportation() && !(room.getSpawn().getWorld() == player.getWorld() && room.getSpawn().distanceSquared(player.getLocation()) <= Math.pow(Config.SETTINGS_WALKRADIUS, 2) && Math.abs(room.getSpawn().getBlockY() - player.getLocation().getBlockY()) <= 1))
                        return new ItemBuilder()
                                .material(Material.BOOK)
                                .name("&a&lStart lesson")
                                .lore(" ", "&7In this room, walking mode", "&7is enabled.", " ", "&7You need to be around the", "&7entrance to start.", " ")
                                .get();

                    // Reached only after every refusal check has passed.
                    if(state.isEnabled())
                        return new ItemBuilder()
                                .material(Material.ENCHANTED_BOOK)
                                .name("&a&lStart lesson")
                                .lore(" ", "&7Click to start the lesson", " ", "&7You will be the teacher.", " ")
                                .get();
                    // The fallback covers a room that is neither disabled nor enabled, which the
                    // lore describes as a lesson already in progress.
                    return new ItemBuilder()
                            .material(Material.BOOK)
                            .name("&a&lStart lesson")
                            .lore(" ", "&7There is already a lesson", "&7going on in this room.", " ", "&7Wait for the end of the", "&7class to start it again.", " ")
                            .get();
                })

                .putIf(19, new ItemBuilder()
                        .material(Material.STICK)
                        .name("&a&lToggle casting spells.")
                        .lore(" ", "&7Click to toggle the allowance", "&7to cast spells in this class.", " ",
                                "&8- &7Casting allowed: " + (room.isMagicAllowed() ? "&a" : "&c") + room.isMagicAllowed(), " ", "&7Spells that are blocked can't", "&7casted, even if it is enabled in class.", " ")
                        .get(), state.isRunning() && isAssistantOfThisClass && Dependencies.isMagic())
                .putIf(20, new ItemBuilder()
                        .material(Material.NAME_TAG)
                        .name("&a&lToggle the allowance to talk.")
                        .lore(" ", "&7Click to toggle the allowance", "&7to talk in this class.", " ",
                                "&8- &7Talking allowed: " + (room.isTalkingAllowed() ? "&a" : "&c") + room.isTalkingAllowed(), " ")
                        .get(), state.isRunning() && isAssistantOfThisClass)
                .putIf(21, new ItemBuilder()
                        .material(Material.LEAD)
                        .name("&a&lToggle raise your hand.")
                        .lore(" ", "&7Click to toggle the allowance to", "&7raise your hand in this class.", " ",
                                "&8- &7Raising hand allowed: " + (room.isRaisingHandAllowed() ? "&a" : "&c") + room.isRaisingHandAllowed(), " ")
                        .get(), state.isBusy() && isAssistantOfThisClass)
                .putIf(22, CHOOSE_PLAYER_TO_ANSWER, state.isBusy() && isAssistantOfThisClass && !room.isRaisingHandAllowed())
                .putIf(24, KICK, state.isRunning() && isAssistantOfThisClass)
                .putIf(25, GIVE_ITEM, state.isRunning() && isTeacherOfThisClass && manager.tasks().get(player) != TaskType.GIVING_ITEM)

                .putIf(28, TAKE_OVER, state.isRunning() && !isInRoom)
                .putIf(29, BECOME_ASSISTANT, state.isRunning() && !isInRoom)
                .putIf(30, INVITE_ASSISTANT, state.isRunning() && isTeacherOfThisClass)
                .putIf(33, VIEW_ESSAYS, state.isBusy() && isAssistantOfThisClass)
                .putIf(34, GRADE, state.isBusy() && isAssistantOfThisClass && !TaskType.GRADING.isSimilar(manager.tasks().get(player)))

                .putIf(36, BACK, isTeacher || isAdmin)
                .putIf(40, ADMIN_PANEL, isAdmin)
                .borders(1, 2, 3, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 37, 38, 39, 41, 42, 43, 44)
                .get();

        // Opening happens after both maps are updated, so the first click already resolves to this
        // room.
        player.openInventory(inventory);
    }

    /**
     * Dispatches on the clicked slot number. The case numbers must match the slots used in create.
     */
    @EventHandler
    public void onInventoryClick(CustomInventoryClickEvent event) {
        Inventories manager = plugin.inventories();
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        int slot = event.getSlot();
        // Looked up before the menu type check; the value is only used once the type is known to
        // be TEACHER.
        Room room = manager.viewing().get(player);

        // Clicks from other custom menus reach this listener too, so they are filtered out here.
        if(event.getType() != MenuType.TEACHER) return;

        // Any slot without a case falls to the default branch, which throws IllegalStateException.
        switch (slot) {
            case 0:
                // Rebuilding re-evaluates every condition, so buttons appear or vanish as the room
                // state has changed.
                create(player, room);
                break;
            // The info item is only for display.
            case 4: break;
            case 10: {
                player.teleport(room.getSpawn());
                Language.SUCCESS_TELEPORTED_TO_ROOM.send(player).perform();
                player.closeInventory();
                break;
            }
            case 11: {
                // Every player returned by Room.students is moved to the clicker's current
                // location and told about it.
                Room.students(room).forEach(pl -> {
                    pl.teleport(player.getLocation());
                    Language.TRIGGER_TELEPORTED_BY_TEACHER.send(pl).perform();
                });
                Language.SUCCESS_TELEPORTED_STUDENTS.send(player).perform();
                player.closeInventory();
                break;
            }
            case 12: {
                // Sent to everyone with the room name filled in; the menu stays open.
                Language.TRIGGER_ANNOUNCE_CLASS
                        .broadcast()
                        .replace("[name]", manager.viewing().get(player).getName())
                        .perform();
                break;
            }
            case 15: {
                // The material of the clicked item shows which face create drew in slot 15. The
                // rebuild after RoomTeachEvent lets the slot switch to its end option.
                if(item.getType() == Material.COMPASS) {
                    RoomTeachEvent ev = new RoomTeachEvent(room);
                    plugin.getServer().getPluginManager().callEvent(ev);
                    create(player, room);
                } else if(item.getType() == Material.RED_BED) {
                    // Ending closes the menu instead of rebuilding it.
                    RoomEndEvent ev = new RoomEndEvent(room);
                    plugin.getServer().getPluginManager().callEvent(ev);
                    player.closeInventory();
                }
                break;
            }
            case 16: {
                // Only ENCHANTED_BOOK starts a lesson; the rebuild runs for every face so the
                // refusal reason stays current.
                if(item.getType() == Material.ENCHANTED_BOOK) {
                    RoomStartEvent ev = new RoomStartEvent(player, room);
                    plugin.getServer().getPluginManager().callEvent(ev);
                }

                create(player, room);
                break;
            }

            case 19: {
                // Each toggle flips the flag, tells the whole room, and rebuilds the menu so the
                // lore shows the new value.
                if(room.isMagicAllowed()) {
                    room.allowMagic(false);
                    Language.TRIGGER_MAGIC_NOT_ALLOWED.send(Room.whole(room), null).perform();
                } else {
                    room.allowMagic(true);
                    Language.TRIGGER_MAGIC_ALLOWED.send(Room.whole(room), null).perform();
                }

                create(player, room);
                break;
            }
            case 20: {
                if(room.isTalkingAllowed()) {
                    room.allowTalking(false);
                    Language.TRIGGER_TALKING_NOT_ALLOWED.send(Room.whole(room), null).perform();
                } else {
                    room.allowTalking(true);
                    Language.TRIGGER_TALKING_ALLOWED.send(Room.whole(room), null).perform();
                }

                create(player, room);
                break;
            }
            case 21: {
                if(room.isRaisingHandAllowed()) {
                    room.allowRaisingHand(false);
                    Language.TRIGGER_RAISING_HAND_NOT_ALLOWED.send(Room.whole(room), null).perform();
                } else {
                    // Raised hands are cleared before hand raising is turned back on, so names
                    // from an earlier round are not offered again.
                    room.getWhoRaisedHand().clear();
                    room.allowRaisingHand(true);
                    Language.TRIGGER_RAISING_HAND_ALLOWED.send(Room.whole(room), null).perform();
                }

                create(player, room);
                break;
            }
            case 22: {
                // The stored action tells the chooser menu what to do with the picked player.
                manager.actions().put(player, ActionType.SPEAK);
                // Drops players whose room, as given by Room.fromOnlyPlayer, is not this room, so
                // only current students can be chosen to speak.
                room.getWhoRaisedHand().removeIf(pl -> Room.fromOnlyPlayer(pl) != room);
                ChoosePlayerInventory.create(player, room.getWhoRaisedHand(), room, 0);
                break;
            }
            case 24: {
                // Kick picks from the room's players; the chooser reads ActionType.KICK to know
                // what to do.
                manager.actions().put(player, ActionType.KICK);
                ChoosePlayerInventory.create(player, room.getPlayers(), room);
                break;
            }
            case 25: {
                // While this task is set, create hides slot 25. Closing the menu leaves the player
                // free to right-click the item to give.
                manager.tasks().put(player, TaskType.GIVING_ITEM);
                Language.TASK_RIGHT_CLICK_ITEM.send(player).perform();
                player.closeInventory();
                break;
            }
            case 28: {
                // The old teacher is read before setTeacher replaces it, so that player can still
                // be sent to the main spawn and notified.
                Player teacher = room.getTeacher();
                assert teacher != null;
                teacher.teleport(Config.getLocation("location.main-spawn"));
                Language.TRIGGER_NOT_TEACHER_ANYMORE.send(teacher).perform();

                room.setTeacher(player);
                // The new teacher gets the room's managing tool and is moved to the room spawn.
                player.getInventory().addItem(ItemBuilder.TEACHER_MANAGING_TOOL.apply(room));
                player.teleport(room.getSpawn());
                Language.SUCCESS_TOOK_OVER_ROOM.send(player).perform();
                Language.TRIGGER_NEW_TEACHER.send(room.getPlayers(), player).replace("[name]", player.getDisplayName()).perform();
                player.closeInventory();
                // Closes the former teacher's view as well, since their menu still shows
                // teacher-only buttons.
                teacher.closeInventory();
                break;
            }
            case 29: {
                // A new assistant is moved to the spawn and given the same managing tool that
                // teachers receive.
                player.teleport(room.getSpawn());
                player.getInventory().addItem(ItemBuilder.TEACHER_MANAGING_TOOL.apply(room));
                Language.SUCCESS_BECAME_ASSISTANT.send(player).perform();
                Language.TRIGGER_ASSISTANT_JOINED_ROOM.send(Room.whole(room), player)
                        .replace("[name]", player.getDisplayName())
                        .perform();
                // The room is notified before the player is registered as an assistant.
                room.addAssistant(player);
                player.closeInventory();
                break;
            }
            case 30: {
                // Invites pick from the room's current players; the chooser reads
                // ActionType.INVITE to know what to do.
                manager.actions().put(player, ActionType.INVITE);
                ChoosePlayerInventory.create(player, room.getPlayers(), room);
                break;
            }
            case 33: {
                // Essays are chosen through the item chooser rather than the player chooser.
                manager.actions().put(player, ActionType.VIEW_ESSAYS);
                ChooseItemInventory.create(player, room);
                break;
            }
            case 34: {
                manager.actions().put(player, ActionType.GRADE);
                // Copies the players so that removing reserved students below does not change the
                // room's own collection.
                Set<Player> toGrade = new HashSet<>(room.getPlayers());
                // A student picked by any grader is reserved, so two graders never pick the same
                // student.
                toGrade.removeAll(manager.grading().values());
                // Opens the chooser on page 0 with only the students who are not reserved.
                ChoosePlayerInventory.create(player, toGrade, room, 0);
                break;
            }
            case 36: {
                // Goes back to the overview menu, which is not tied to a room.
                OverviewInventory.create(player);
                break;
            }
            case 40: {
                // Opens the admin panel for the room currently viewed.
                RoomInventory.create(player, room);
                break;
            }
            default: throw new IllegalStateException();
        }
    }

}
