// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit.block;

import org.bukkit.material.MaterialData;
import org.bukkit.material.Stairs;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** A Stairs for every material whose name ends in _STAIRS. */
    public MaterialData getData() {
        return block.getType().name().endsWith("_STAIRS")
                ? new Stairs(block.getType(), block.getFacing(), block.isInverted())
                : new MaterialData(block.getType());
    }
}
