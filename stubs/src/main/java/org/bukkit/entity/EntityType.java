// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ARMOR_STAND, DROPPED_ITEM
}
