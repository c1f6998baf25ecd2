// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    UUID getUniqueId();

    EntityType getType();

    /** A copy: changing it does not move the entity. */
    Location getLocation();

    World getWorld();

    /** Throws IllegalArgumentException for null; leaves any vehicle first. */
    boolean teleport(Location location);

    boolean isInsideVehicle();

    Entity getVehicle();

    boolean leaveVehicle();

    boolean addPassenger(Entity passenger);

    /** Removes the entity from its world, ejecting its passengers. */
    void remove();
}
