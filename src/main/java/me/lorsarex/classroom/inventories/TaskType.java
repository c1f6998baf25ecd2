/*
 * Names the kinds of chat input a player can be asked for; a constant built with a parameter class
 * accepts a value of that class through setValue.
 */
package me.lorsarex.classroom.inventories;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

public enum TaskType {
    NAMING,
    GIVING_ITEM,
    GRADING(Player.class);

    @Nullable
    private final Class<?> parameter;
    private Object value;

    TaskType() {
        this(null);
    }
    TaskType(@Nullable Class<?> parameter) {
        this.parameter = parameter;
    }

    public TaskType setValue(Object value) {
        // NAMING and GIVING_ITEM have no parameter class, so setValue always throws for them;
        // GRADING accepts only a Player.
        if (parameter == null || !parameter.isInstance(value)) {
            throw new UnsupportedOperationException();
        }
        this.value = value;
        return this;
    }

    @Nullable
    public Object getValue() {
        return value;
    }

    public boolean isSimilar(@Nullable TaskType other) {
        if (other == null) {
            return false;
        }
        return this.toString().equals(other.toString());
    }
}
