// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** A block as it was when looked up: position, type, and the facing and upside-down flag of stairs. */
public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private final Material type;
    private final BlockFace facing;
    private final boolean inverted;

    public Block(World world, int x, int y, int z, Material type, BlockFace facing, boolean inverted) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
        this.facing = facing;
        this.inverted = inverted;
    }

    public World getWorld() {
        return world;
    }

    public Material getType() {
        return type;
    }

    BlockFace getFacing() {
        return facing;
    }

    boolean isInverted() {
        return inverted;
    }

    /** A new Location on each call. */
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public BlockState getState() {
        return new BlockState(this);
    }
}
