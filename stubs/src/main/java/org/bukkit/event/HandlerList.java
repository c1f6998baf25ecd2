// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit.event;

/** Kept for the event classes' getHandlers(); the stand-in plug-in manager keeps the handlers itself. */
public class HandlerList {
}
