/*
 * Lifecycle states of a room, where READY and BUSY count as running.
 */
package me.lorsarex.classroom.rooms;

public enum RoomState {
    DISABLED,
    ENABLED,
    READY,
    BUSY;

    /**
     * Collapses running states to ENABLED, so BUSY.real() gives ENABLED while DISABLED stays
     * DISABLED.
     */
    public RoomState real() {
        return this == READY || this == BUSY ? ENABLED : this;
    }

    public boolean isEnabled() {
        return this == ENABLED;
    }

    public boolean isDisabled() {
        return this == DISABLED;
    }

    public boolean isReady() {
        return this == READY;
    }

    public boolean isBusy() {
        return this == BUSY;
    }

    public boolean isRunning() {
        return this == READY || this == BUSY;
    }
}
