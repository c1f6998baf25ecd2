// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Stairs extends MaterialData {
    private final BlockFace facing;
    private final boolean inverted;

    public Stairs(Material type, BlockFace facing, boolean inverted) {
        super(type);
        this.facing = facing;
        this.inverted = inverted;
    }

    public BlockFace getFacing() {
        return facing;
    }

    public boolean isInverted() {
        return inverted;
    }
}
