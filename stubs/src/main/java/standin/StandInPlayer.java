// Stand-in server, written for Classroom's tests: runs one plug-in against the stand-in API.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.spigotmc.event.entity.EntityDismountEvent;

/** An online player: permissions, a 36-slot inventory, an open menu, a place and maybe a vehicle. */
final class StandInPlayer extends StandInEntity implements Player {
    private final StandInServer server;
    private final String name;
    private final Set<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();
    private final InventoryView noMenu = new InventoryView(new Inventory(InventoryType.CRAFTING, 5, "Crafting"));
    private InventoryView menu;
    private volatile boolean online = true;

    StandInPlayer(StandInServer server, String name, Set<String> permissions, Location spawn) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), EntityType.PLAYER, spawn);
        this.server = server;
        this.name = name;
        this.permissions = permissions;
    }

    /** Players are the same player when their UUIDs are, so sets of players keep a fixed order. */
    @Override
    public boolean equals(Object other) {
        return other instanceof StandInPlayer && ((StandInPlayer) other).getUniqueId().equals(getUniqueId());
    }

    @Override
    public int hashCode() {
        return getUniqueId().hashCode();
    }

    void setOffline() {
        online = false;
    }

    void show(String text) {
        if (online) {
            server.print("[" + name + "] " + text);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    /**
     * Only the exact nodes typed at join count; unlike Bukkit, op status, child permissions and
     * plugin.yml defaults grant nothing, so a node declared with default true is still false here.
     */
    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        for (String line : String.valueOf(message).split("\n", -1)) {
            show(StandInServer.strip(line));
        }
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    @Override
    public boolean teleport(Location target) {
        // As on Spigot, a riding player is dismounted first, which fires EntityDismountEvent.
        if (getVehicle() != null) {
            server.getPluginManager().callEvent(new EntityDismountEvent(this, getVehicle()));
        }
        super.teleport(target);
        show(String.format(Locale.ROOT, "teleported to %.1f %.1f %.1f", target.getX(), target.getY(), target.getZ()));
        return true;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return menu == null ? noMenu : menu;
    }

    /**
     * Fires no InventoryOpenEvent, unlike Bukkit, so no handler can cancel it; the title and the
     * filled slots are printed instead.
     */
    @Override
    public InventoryView openInventory(Inventory top) {
        menu = new InventoryView(top);
        show("menu \"" + StandInServer.strip(top.getTitle()) + "\"");
        if (online) {
            server.printSlots(top);
        }
        return menu;
    }

    /**
     * Fires no InventoryCloseEvent, unlike Bukkit.
     */
    @Override
    public void closeInventory() {
        if (menu != null) {
            menu = null;
            show("menu closed");
        }
    }

    void closeQuietly() {
        menu = null;
    }

    @Override
    void mounted(Entity vehicle) {
        show("mounted " + vehicle.getType());
    }

    @Override
    void dismounted(Entity vehicle) {
        show("dismounted " + vehicle.getType());
    }

    @Override
    public String toString() {
        return "Player{" + name + "}";
    }
}
