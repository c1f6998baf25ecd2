// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final boolean async;
    private final Set<Player> recipients;
    private final String message;
    private String format = "<%1$s> %2$s";
    private boolean cancelled;

    public AsyncPlayerChatEvent(boolean async, Player who, String message, Set<Player> recipients) {
        super(who);
        this.async = async;
        this.message = message;
        this.recipients = recipients;
    }

    public boolean isAsynchronous() {
        return async;
    }

    public String getMessage() {
        return message;
    }

    /** Each recipient sees String.format(format, sender's display name, message). */
    public String getFormat() {
        return format;
    }

    /**
     * Bukkit test-formats the string and throws on a bad format; this stub stores it unchecked.
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /** The live set: removing a player here keeps the message from them. */
    public Set<Player> getRecipients() {
        return recipients;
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
