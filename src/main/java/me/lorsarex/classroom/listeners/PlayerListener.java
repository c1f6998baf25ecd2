package me.lorsarex.classroom.listeners;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.PlayerGradeEvent;
import me.lorsarex.classroom.api.events.PlayerJoinRoomEvent;
import me.lorsarex.classroom.api.events.PlayerLeaveRoomEvent;
import me.lorsarex.classroom.api.events.RoomEndEvent;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Grades;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.managers.PlayerData;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.utils.Dependencies;
import me.lorsarex.classroom.utils.Utils;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.material.Stairs;
import org.bukkit.scheduler.BukkitRunnable;
import org.spigotmc.event.entity.EntityDismountEvent;

/**
 * Class which listens to player-related events.
 */
@SuppressWarnings("ConstantConditions")
public class PlayerListener implements Listener {

    private static final Classroom plugin = Classroom.plugin();

    /* Chair-related */
    private final Set<Player> playersSitting = new HashSet<>();
    /**
     * Maps armor-stand seat UUIDs to the clicked stair block location; a chair counts as occupied
     * while its location is a value here.
     */
    private final Map<UUID, Location> chairsOccupied = new HashMap<>();
    
    
    /**
     * Event responsible for controlling questions and answers.
     *
     * @param event the chat event
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onChat(AsyncPlayerChatEvent event) {

        final Player player = event.getPlayer();
        final String message = event.getMessage();
        // This is the live recipient set, so retainAll and removeAll below change who actually
        // receives the message.
        final Set<Player> recipients = event.getRecipients();
        Room room;

        /* Check if player is normal player */
        if ((room = Room.fromOnlyPlayer(player)) != null) {

            /* Check if talking is allowed in room */
            if (room.isTalkingAllowed()) {
                if (Config.FORMAT_ENABLED) {
                    event.setFormat(Utils.replace(player, Config.FORMAT_PLAYERS,
                            "[name]", player.getDisplayName(), "[message]", message));
                }
                // Room members only hear each other; listeners outside the room are removed.
                recipients.retainAll(Room.whole(room));
            }

            /* Check if player is answering question */
            else if (Room.isAnswering(player)) {
                // Answering permits only one message while talking is off; the flag is cleared as
                // that message is sent.
                Room.removeAnswering(player);
                if (Config.FORMAT_ENABLED) {
                    event.setFormat(Utils.replace(player, Config.FORMAT_PLAYERS,
                            "[name]", player.getDisplayName(), "[message]", message));
                }
                recipients.retainAll(Room.whole(room));
            }

            /* Else cancel event and send 'talking not allowed' message */
            else {
                event.setCancelled(true);
                Language.ERROR_TALKING_NOT_ALLOWED.send(player).perform();
            }
        }

        /* Check if player is teacher */
        else if (Room.fromTeacher(player) != null) {
            room = Room.fromTeacher(player);
            assert room != null;
            if (Config.FORMAT_ENABLED) {
                event.setFormat(Utils.replace(player, Config.FORMAT_TEACHER, "[name]", player.getDisplayName(), "[message]", message));
            }
            recipients.retainAll(Room.whole(room));
        }

        /* Check if player is assistant */
        else if (Room.fromAssistant(player) != null) {
            room = Room.fromAssistant(player);
            assert room != null;
            if (Config.FORMAT_ENABLED) {
                event.setFormat(Utils.replace(player, Config.FORMAT_ASSISTANT, "[name]", player.getDisplayName(), "[message]", message));
            }
            recipients.retainAll(Room.whole(room));
        }

        /* Remove from chat */
        else {
            // Someone outside every room still chats, but no one inside a room sees it, which
            // keeps classes apart from global chat.
            recipients.removeAll(Room.getAllPlayers());
            recipients.removeAll(Room.getAllAssistants());
            recipients.removeAll(Room.getAllTeachers());
        }
    }


    /**
     * Event responsible for handling room-join events.
     *
     * @param event the room-join event
     */
    @EventHandler(ignoreCancelled = true)
    public void onRoomJoin(PlayerJoinRoomEvent event) {

        final Room room = event.getRoom();
        final Player player = event.getPlayer();
        final Player teacher = room.getTeacher();
        // A room with no teacher is not joinable; returning without cancelling means the player is
        // simply not added.
        if (teacher == null) return;

        /* Check if not teachers or assistants */
        if (Room.fromTeacher(player) != null || Room.fromAssistant(player) != null) {
            event.setCancelled(true);
            return;
        }

        /* Notify others and teleport */
        Language.TRIGGER_JOINED_ROOM.send(Room.whole(room), player)
                .replace("[name]", player.getDisplayName()).perform();
        Language.SUCCESS_JOINED_ROOM.send(player)
                .replace("[name]", room.getName()).perform();
        // Announcements are sent before addPlayer, so Room.whole does not yet include the
        // newcomer.
        player.teleport(room.getSpawn());
        player.closeInventory();

        /* Add to players */
        room.addPlayer(player);
        plugin.inventories().sync();
    }


    /**
     * Event responsible for handling room-leaving events.
     *
     * @param event the room-leave event
     */
    @EventHandler
    public void onRoomLeave(PlayerLeaveRoomEvent event) {

        final Room room = event.getRoom();
        final Player player = event.getPlayer();

        /* Check if room exists */
        if (room == null) return;

        /* Check if player/assistant is in room and not teacher */
        if (Room.fromPlayer(player) == null || Room.fromTeacher(player) != null) return;

        /* Check if normal player */
        if (Room.fromOnlyPlayer(player) != null) {

            /* Notify and teleport */
            Language.SUCCESS_LEFT_ROOM.send(player).perform();
            player.teleport(Config.getLocation("location.main-spawn"));
            player.closeInventory();

            /* Remove from room */
            room.removePlayer(player);
            // Raised-hand and handed-in lists are cleared too, so a student who leaves leaves no
            // stale entries.
            room.getWhoRaisedHand().remove(player);
            room.getWhoHandedIn().remove(player);
        }

        /* Else teacher assistant */
        else {

            /* Notify and teleport */
            assert Room.fromAssistant(player) != null;
            Language.SUCCESS_LEFT_ROOM.send(player).perform();
            player.teleport(Config.getLocation("location.main-spawn"));
            player.closeInventory();

            /* Remove from room */
            room.removeAssistant(player);
            Language.TRIGGER_ASSISTANT_LEFT_ROOM.send(Room.whole(room), player)
                    .replace("[name]", player.getDisplayName()).perform();
        }

        /* Sync plugin */
        plugin.inventories().sync();
    }


    /**
     * Event responsible for executing grading commands and remunerating player.
     *
     * @param event the player-grade event
     */
    @EventHandler
    public void onGrade(PlayerGradeEvent event) {

        final Room room = event.getRoom();
        // Ungraded rooms are skipped, so a player in no room gets no grade effects.
        if (room == null) return;

        final Player player = event.getPlayer();
        final int grade = event.getGrade();

        /* Send grading message to player */
        Language.TRIGGER_GRADED.send(player).replace("[grade]", String.valueOf(grade))
                .replace("[max]", String.valueOf(Config.SETTINGS_MAXGRADES)).perform();
        player.teleport(Config.getLocation("location.main-spawn"));

        /* Remove from room */
        room.removePlayer(player);

        /* Grades logic */
        PlayerData data = plugin.dataManager().get(player);
        // With no stored data the handler stops early, skipping commands, money and the sync.
        if (data == null) return;
        // Each grade counts as one class attended and adds the grade to the running score.
        data.addClassesAttended(1);
        data.addScore(grade);
        plugin.dataManager().put(player, data);

        /* Run commands */
        Utils.replace(player, Grades.getCommands(grade), "[player]", player.getName(),
                "[grade]", String.valueOf(grade), "[max]", String.valueOf(Config.SETTINGS_MAXGRADES))
                .forEach(val -> Bukkit.dispatchCommand(plugin.getServer().getConsoleSender(), val));

        /* Money logic (if Vault installed) */
        if (Dependencies.isVault()) {
            Economy econ = plugin.economy();
            // The payout depends on the grade through the Grades configuration.
            EconomyResponse response = econ.depositPlayer(player, Grades.getMoney(grade));
            if (response.transactionSuccess())
                Language.TRIGGER_RECEIVED_MONEY.send(player)
                        .replace("[money]", econ.format(Grades.getMoney(grade)))
                        .replace("[balance]", econ.format(econ.getBalance(player)))
                        .perform();
            else Utils.print("&aClassrooms &8> &fAn error occurred while giving money to a player when grading " +
                    "(unsuccessful).");
        }

        /* Sync plugin */
        plugin.inventories().sync();
    }


    /* -------------- *
     * Bukkit Events  *
     * -------------- */


    /**
     * Event responsible for initialising and adding data to memory for storage purposes.
     *
     * @param event the player-join event
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {

        // Add player to data storage
        plugin.dataManager().add(event.getPlayer());
    }

    /**
     * Event responsible for handling room positions when a player quits.
     *
     * @param event the player-quit event
     */
    @EventHandler
    public void onLeave(PlayerQuitEvent event) {

        final Player player = event.getPlayer();

        /* If normal player, remove from room */
        if (Room.fromOnlyPlayer(player) != null) {
            Room room = Room.fromOnlyPlayer(player);
            assert room != null;
            room.removePlayer(player);
            room.getWhoRaisedHand().remove(player);
            room.getWhoHandedIn().remove(player);
            player.teleport(Config.getLocation("location.main-spawn"));
        }

        /* If teacher assistant, remove from room */
        else if (Room.fromAssistant(player) != null) {
            Room room = Room.fromAssistant(player);
            assert room != null;
            room.removeAssistant(player);
            player.teleport(Config.getLocation("location.main-spawn"));
        }

        /* If teacher, end class */
        else if (Room.fromTeacher(player) != null) {
            Room room = Room.fromTeacher(player);
            assert room != null;
            // A leaving teacher ends the whole class, telling the students the teacher left,
            // instead of being removed like other members. The end event follows for other
            // plug-ins; the room has already ended, so onEnd does nothing more.
            RoomListener.handleEndRoom(room, 2);
            plugin.getServer().getPluginManager().callEvent(new RoomEndEvent(room));
        }

        // Sync plugin data
        plugin.inventories().sync();
    }


    /**
     * Event responsible for joining rooms by walking onto their spawn.
     *
     * @param event the player-move event
     */
    @EventHandler
    public void onMove(PlayerMoveEvent event) {

        final Player player = event.getPlayer();
        final Location from = event.getFrom();
        final Location to = event.getTo();

        /* Check if player has moved blocks */
        if (to == null || (from.getBlockX() == to.getBlockX() && from.getBlockZ() == to.getBlockZ())) return;
        // Current room members and teachers never rejoin by walking onto a spawn.
        if (Room.fromPlayer(player) != null || Room.fromTeacher(player) != null) return;

        /* Check if spawn area has been walked on */
        for (Room r : plugin.roomManager().getRooms()) {

            /* Ignore if room not ready or already in teleporting state */
            if (!r.getState().isReady() || r.isTeleportation()) continue;

            /* Check if walked within radius */
            if (r.getSpawn().getWorld() == to.getWorld() && r.getSpawn().distanceSquared(to) <= Math.pow(Config.SETTINGS_WALKRADIUS, 2)
                    && Math.abs(r.getSpawn().getBlockY() - to.getBlockY()) <= 1)
            {
                final PlayerJoinRoomEvent ev = new PlayerJoinRoomEvent(player, r);
                plugin.getServer().getPluginManager().callEvent(ev);
                // Only the first matching room is joined.
                return;
            }
        }
    }


    /**
     * Event responsible for handling player sitting on chairs.
     *
     * @param event the player-interact event
     */
    @EventHandler
    public void onClick(PlayerInteractEvent event) {

        final Player player = event.getPlayer();
        final Block block = event.getClickedBlock();

        /* Check if chairs enabled */
        if (!Config.SETTINGS_CHAIRSENABLED) return;

        /* Check if block clicked was right click and a block */
        if (block == null) return;
        // Only right-clicking a stair block counts as sitting down.
        if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;

        /* Check if block was a chair (valid stairs) */
        if (!(block.getState().getData() instanceof Stairs)) return;
        // Upside-down stairs are not chairs.
        if (((Stairs) block.getState().getData()).isInverted()) return;

        /* Check if player is in room or is teacher */
        if (Room.fromPlayer(player) == null && Room.fromTeacher(player) == null) return;

        /* Cancel event */
        event.setCancelled(true);

        /* Get stair location */
        Location middle = block.getLocation().add(0.5, -1.2, 0.5);
        Location loc = player.getLocation();
        loc.setPitch(0);

        /* Determine player rotation */
        BlockFace face = ((Stairs) block.getState().getData()).getFacing();
        switch (face) {
            case NORTH -> {
                // Yaw is set opposite the stair's facing so the player looks away from the
                // backrest; for example, stairs facing NORTH give yaw 180.
                loc.setYaw(180);
                middle.setYaw(180);
            }
            case EAST -> {
                loc.setYaw(-90);
                middle.setYaw(-90);
            }
            case SOUTH -> {
                loc.setYaw(0);
                middle.setYaw(0);
            }
            case WEST -> {
                loc.setYaw(90);
                middle.setYaw(90);
            }
        }

        /* Check if chair is occupied */
        if (chairsOccupied.containsValue(block.getLocation())) {
            if (!playersSitting.contains(player) && !player.isInsideVehicle())
                Language.ERROR_CHAIR_OCCUPIED.send(player).perform();
            return;
        }

        /* Teleport player to chair */
        player.teleport(loc);

        /* Mount player */
        ArmorStand mountEntity = (ArmorStand) block.getWorld().spawnEntity(middle, EntityType.ARMOR_STAND);
        mountEntity.setInvulnerable(true);
        mountEntity.setSilent(true);
        // Gravity is off so the seat does not fall through the stair, and the stand is invisible
        // and invulnerable so it only acts as a seat.
        mountEntity.setGravity(false);
        mountEntity.setVisible(false);
        mountEntity.addPassenger(player);

        /* Add to chairs */
        chairsOccupied.put(mountEntity.getUniqueId(), block.getLocation());
        playersSitting.add(player);
    }


    /**
     * Event responsible for handling player dismounting occupied chairs.
     *
     * @param event the entity-dismount event
     */
    @EventHandler
    public void onDismount(EntityDismountEvent event) {

        /* Check if chairs enabled */
        if (!Config.SETTINGS_CHAIRSENABLED) return;

        /* Check if dismounted player */
        if (event.getEntityType() != EntityType.PLAYER) return;
        final Player player = (Player) event.getEntity();
        final Entity dismounted = event.getDismounted();

        /* Check if player is on chairs */
        if (!chairsOccupied.containsKey(dismounted.getUniqueId())) return;

        /* Teleport back to standing location */
        Location loc = chairsOccupied.get(dismounted.getUniqueId()).add(0.5, 1.1, 0.5);
        loc.setYaw(player.getLocation().getYaw());
        loc.setPitch(player.getLocation().getPitch());
        // The stand is removed and the chair freed before the teleport, so another player can take
        // the seat right away.
        dismounted.remove();
        chairsOccupied.remove(dismounted.getUniqueId());
        playersSitting.remove(player);
        // The teleport waits a tick, since moving a player during its own dismount event may not
        // take effect. A player who left the room meanwhile (sent to the main spawn) stays there.
        new BukkitRunnable() {
            public void run() {
                if (Room.fromPlayer(player) != null || Room.fromTeacher(player) != null) player.teleport(loc);
            }
        }.runTask(plugin);
    }


    /**
     * Event responsible for handling commands blacklist.
     *
     * @param event the command-send event
     */
    @EventHandler
    public void onCommandSend(PlayerCommandPreprocessEvent event) {

        final Player player = event.getPlayer();
        final String command = event.getMessage();

        /* Check if player is in room */
        if (Room.fromOnlyPlayer(player) == null) return;

        /* Check if blocked commands disabled */
        if (!Config.SETTINGS_BLOCKCOMMANDS) return;

        /* Iterate through allowed commands */
        for (String allowedCommand : Config.SETTINGS_ALLOWEDCOMMANDS)
            if (command.startsWith(allowedCommand)) return;

        /* Cancel event */
        event.setCancelled(true);
        Language.ERROR_COMMAND_NOT_ALLOWED.send(player).perform();
    }
}
