/*
 * Holds the state of one classroom: its name, spawn point, teleport flag, start time, teacher,
 * students and assistants, lifecycle state, three permission flags, and the ordered records of
 * raised hands and handed-in items. Instance methods change this state directly, and shutdown
 * resets it to an idle enabled room while keeping the name, spawn and teleport setting. Static
 * lookups search the rooms held by the plugin's room manager and return the first match for a
 * player, teacher or name, or null. One static set, shared by every room, tracks which players are
 * answering.
 */
package me.lorsarex.classroom.rooms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.lorsarex.classroom.Classroom;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ConstantConditions")
public class Room {

    /**
     * Resolved once when the class loads, so Classroom.plugin() must already return the instance
     * before Room is first touched.
     */
    private static final Classroom plugin = Classroom.plugin();

    /**
     * Shared across all rooms; a player stays here until removeAnswering is called, and shutdown
     * does not clear it.
     */
    private static final Set<Player> answering = new HashSet<>();

    private final String name;
    private Location spawn;
    private boolean teleport;
    /**
     * Zero means no session has started; the constructor and shutdown both reset it to zero.
     */
    private long startDate;
    /**
     * Hash sets, so adding a player twice keeps one entry and iteration order is unspecified.
     */
    private final Set<Player> students = new HashSet<>();
    private final Set<Player> assistants = new HashSet<>();
    @Nullable
    private Player teacher;
    private RoomState state;

    private boolean allowTalking;
    private boolean allowRaisingHand;
    private boolean allowMagic;

    /**
     * Linked sets keep players in the order they raised a hand or handed in, earliest first;
     * adding a player again does not move them.
     */
    private final Set<Player> raisedHand = new LinkedHashSet<>();
    private final Set<Player> handedIn = new LinkedHashSet<>();
    /**
     * A list, so handing in equal items twice keeps both entries.
     */
    private final List<ItemStack> itemsHandedIn = new ArrayList<>();

    /**
     * Orders rooms by name ignoring case, so "alpha" sorts before "Beta".
     */
    public static final Comparator<Room> ROOM_COMPARATOR = (first, second) ->
            first.getName().compareToIgnoreCase(second.getName());

    /**
     * Builds a room with teleportation turned on.
     */
    public Room(String name, Location location, RoomState state) {
        this(name, location, state, true);
    }

    /**
     * Starts with no teacher, a start date of zero and every permission flag off; the given state
     * is kept as is.
     */
    public Room(String name, Location location, RoomState state, boolean teleport) {
        this.name = name;
        this.spawn = location;
        this.teleport = teleport;

        this.startDate = 0L;
        this.teacher = null;
        this.state = state;
        this.allowTalking = false;
        this.allowRaisingHand = false;
        this.allowMagic = false;
    }

    /**
     * Sets the state to ENABLED whatever it was before, including DISABLED; name, spawn and
     * teleport flag survive, and the static answering set is left alone.
     */
    public void shutdown() {
        this.startDate = 0L;
        this.students.clear();
        this.assistants.clear();
        this.teacher = null;
        this.state = RoomState.ENABLED;
        this.allowTalking = false;
        this.allowRaisingHand = false;
        this.allowMagic = false;
        this.raisedHand.clear();
        this.handedIn.clear();
        this.itemsHandedIn.clear();
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public Location getSpawn() {
        return spawn;
    }

    public void setSpawn(Location loc) {
        this.spawn = loc;
    }

    public boolean isTeleportation() {
        return teleport;
    }

    public void setTeleportation(boolean bool) {
        this.teleport = bool;
    }

    public long getDate() {
        return startDate;
    }

    public void setDate(long date) {
        this.startDate = date;
    }

    @NotNull
    public Set<Player> getPlayers() {
        // Read-only view backed by the live set, so callers see later changes but must use
        // addPlayer and removePlayer to modify it.
        return Collections.unmodifiableSet(students);
    }

    @NotNull
    public Set<Player> getAssistants() {
        return Collections.unmodifiableSet(this.assistants);
    }

    public void addPlayer(Player player) {
        students.add(player);
    }

    public void removePlayer(Player player) {
        students.remove(player);
    }

    public void addAssistant(Player player) {
        assistants.add(player);
    }

    public void removeAssistant(Player player) {
        assistants.remove(player);
    }

    @Nullable
    public Player getTeacher() {
        return teacher;
    }

    public void setTeacher(Player teacher) {
        this.teacher = teacher;
    }

    @NotNull
    public RoomState getState() {
        return state;
    }

    public void setState(RoomState state) {
        this.state = state;
    }

    public boolean isTalkingAllowed() {
        return allowTalking;
    }

    public void allowTalking(boolean allow) {
        this.allowTalking = allow;
    }

    public boolean isRaisingHandAllowed() {
        return allowRaisingHand;
    }

    public void allowRaisingHand(boolean allow) {
        this.allowRaisingHand = allow;
    }

    public boolean isMagicAllowed() {
        return allowMagic;
    }

    public void allowMagic(boolean allow) {
        this.allowMagic = allow;
    }

    /**
     * Unlike the player and assistant getters, these return the live collections, so callers can
     * change them directly.
     */
    @NotNull
    public Set<Player> getWhoRaisedHand() {
        return this.raisedHand;
    }

    @NotNull
    public Set<Player> getWhoHandedIn() {
        return this.handedIn;
    }

    @NotNull
    public List<ItemStack> getItemsHandedIn() {
        return this.itemsHandedIn;
    }

    @NotNull
    public static Set<Player> getAnswering() {
        return Collections.unmodifiableSet(answering);
    }

    public static void addAnswering(Player player) {
        answering.add(player);
    }

    public static void removeAnswering(Player player) {
        answering.remove(player);
    }

    public static boolean isAnswering(Player player) {
        return answering.contains(player);
    }

    @Nullable
    public static Room fromPlayer(final Player player) {
        return plugin.roomManager().getRooms().stream()
                .filter(r -> r.getPlayers().contains(player) || r.getAssistants().contains(player)).findFirst().orElse(null);
    }
    
    @Nullable
    public static Room fromOnlyPlayer(final Player player) {
        return plugin.roomManager().getRooms().stream()
                .filter(r -> r.getPlayers().contains(player)).findFirst().orElse(null);
    }

    @Nullable
    public static Room fromAssistant(final Player player) {
        return plugin.roomManager().getRooms().stream()
                .filter(r -> r.getAssistants().contains(player)).findFirst().orElse(null);
    }

    @Nullable
    public static Room fromTeacher(final Player teacher) {
        return plugin.roomManager().getRooms().stream()
                .filter(r -> r.getTeacher() != null && r.getTeacher().equals(teacher)).findFirst().orElse(null);
    }

    @Nullable
    public static Room fromKey(final String key) {
        return plugin.roomManager().getRooms().stream().filter(r -> r.getName().equals(key)).findFirst().orElse(null);
    }

    /**
     * The teacher is added even when absent, so a room with no teacher yields a set that contains
     * null.
     */
    public static Set<Player> whole(Room room) {
        Set<Player> players = new HashSet<>();
        players.add(room.getTeacher());
        players.addAll(room.getPlayers());
        players.addAll(room.getAssistants());
        return players;
    }

    /**
     * Returns students and assistants together, without the teacher.
     */
    public static Set<Player> students(Room room) {
        Set<Player> players = new HashSet<>();
        players.addAll(room.getPlayers());
        players.addAll(room.getAssistants());
        return players;
    }

    public static Set<Player> getAllPlayers() {
        Set<Player> players = new HashSet<>();
        for(Room r : plugin.roomManager().getRooms()) players.addAll(r.getPlayers());
        return players;
    }

    public static Set<Player> getAllAssistants() {
        Set<Player> players = new HashSet<>();
        for(Room r : plugin.roomManager().getRooms()) players.addAll(r.getAssistants());
        return players;
    }

    /**
     * Each room with no teacher contributes null to the result.
     */
    public static Set<Player> getAllTeachers() {
        Set<Player> teachers = new HashSet<>();
        for(Room r : plugin.roomManager().getRooms()) teachers.add(r.getTeacher());
        return teachers;
    }
}
