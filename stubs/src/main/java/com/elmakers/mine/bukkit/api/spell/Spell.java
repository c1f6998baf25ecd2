// Stand-in for the Magic API, written for Classroom's tests: only the members the plug-in calls.
package com.elmakers.mine.bukkit.api.spell;

public interface Spell {
    String getName();
}
