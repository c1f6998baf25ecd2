// Stand-in server, written for Classroom's tests: runs one plug-in against the stand-in API.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** Position, vehicle and passengers shared by the players, armour stands and dropped items. */
abstract class StandInEntity implements Entity {
    private final UUID uuid;
    private final EntityType type;
    private Location location;
    private StandInEntity vehicle;
    private final List<StandInEntity> passengers = new ArrayList<>();
    private boolean dead;

    StandInEntity(UUID uuid, EntityType type, Location location) {
        this.uuid = uuid;
        this.type = type;
        this.location = location.clone();
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    void setLocation(Location location) {
        this.location = location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location target) {
        if (target == null) {
            throw new IllegalArgumentException("location cannot be null");
        }
        leaveVehicle();
        setLocation(target);
        return true;
    }

    @Override
    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    @Override
    public Entity getVehicle() {
        return vehicle;
    }

    /**
     * Leaving a vehicle here fires no EntityDismountEvent, unlike Spigot, whose handlers can
     * cancel the dismount; only the hooks below run, after both links are already cut.
     */
    @Override
    public boolean leaveVehicle() {
        StandInEntity old = vehicle;
        if (old == null) {
            return false;
        }
        old.passengers.remove(this);
        vehicle = null;
        dismounted(old);
        return true;
    }

    /**
     * Fires no EntityMountEvent, unlike Spigot. Only entities made by this stub can ride: any
     * other Entity fails the cast with ClassCastException, where Bukkit accepts any entity.
     */
    @Override
    public boolean addPassenger(Entity passenger) {
        StandInEntity rider = (StandInEntity) passenger;
        if (rider == this || dead) {
            return false;
        }
        rider.leaveVehicle();
        passengers.add(rider);
        rider.vehicle = this;
        rider.mounted(this);
        return true;
    }

    @Override
    public void remove() {
        dead = true;
        new ArrayList<>(passengers).forEach(StandInEntity::leaveVehicle);
        leaveVehicle();
        if (getWorld() instanceof StandInWorld world) {
            world.removeEntity(this);
        }
    }

    void mounted(Entity newVehicle) {
    }

    void dismounted(Entity oldVehicle) {
    }

    static final class Stand extends StandInEntity implements ArmorStand {
        private boolean visible = true;
        private boolean gravity = true;
        private boolean invulnerable;
        private boolean silent;

        Stand(Location location) {
            super(UUID.randomUUID(), EntityType.ARMOR_STAND, location);
        }

        @Override
        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        @Override
        public void setGravity(boolean gravity) {
            this.gravity = gravity;
        }

        @Override
        public void setInvulnerable(boolean invulnerable) {
            this.invulnerable = invulnerable;
        }

        @Override
        public void setSilent(boolean silent) {
            this.silent = silent;
        }

        @Override
        public String toString() {
            return "ArmorStand{visible=" + visible + ",gravity=" + gravity + ",invulnerable=" + invulnerable
                    + ",silent=" + silent + "," + getLocation() + "}";
        }
    }

    static final class Dropped extends StandInEntity implements Item {
        private final ItemStack stack;

        Dropped(Location location, ItemStack stack) {
            super(UUID.randomUUID(), EntityType.DROPPED_ITEM, location);
            this.stack = stack;
        }

        @Override
        public ItemStack getItemStack() {
            return stack;
        }
    }
}
