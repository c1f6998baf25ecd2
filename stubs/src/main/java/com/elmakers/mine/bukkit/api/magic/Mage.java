// Stand-in for the Magic API, written for Classroom's tests: only the members the plug-in calls.
package com.elmakers.mine.bukkit.api.magic;

import org.bukkit.entity.Player;

public interface Mage {
    /** The player casting, or null for a mage that is no player. */
    Player getPlayer();
}
