package me.lorsarex.classroom.inventories;

/**
 * Which menu a player has open, stored in Inventories.opened and carried by each click event.
 */
public enum MenuType {
    /**
     * Represents an overview of the rooms.
     */
    OVERVIEW,
    /**
     * Represents a room inventory.
     */
    ROOM,
    /**
     * Represents a teacher panel.
     */
    TEACHER,
    /**
     * Represents a normal player panel.
     */
    NORMAL_PLAYER,
    /**
     * Represents a player selection list.
     */
    CHOOSE_PLAYER,
    /**
     * Represents an item selection list.
     */
    CHOOSE_ITEM
}
