// Stand-in for the Magic API, written for Classroom's tests: only the members the plug-in calls.
package com.elmakers.mine.bukkit.api.event;

import com.elmakers.mine.bukkit.api.magic.Mage;
import com.elmakers.mine.bukkit.api.spell.Spell;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PreCastEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Mage mage;
    private final Spell spell;
    private boolean cancelled;

    public PreCastEvent(Mage mage, Spell spell) {
        this.mage = mage;
        this.spell = spell;
    }

    public Mage getMage() {
        return mage;
    }

    public Spell getSpell() {
        return spell;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
