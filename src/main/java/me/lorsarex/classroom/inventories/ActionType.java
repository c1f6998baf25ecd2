/*
 * Actions a menu can carry out; toString gives the lowercase name shown in item lore.
 */
package me.lorsarex.classroom.inventories;

public enum ActionType {
    KICK,
    SPEAK,
    GRADE,
    INVITE,
    VIEW_ESSAYS
    ;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
