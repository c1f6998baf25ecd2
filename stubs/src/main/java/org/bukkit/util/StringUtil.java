// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit.util;

import java.util.Collection;

public final class StringUtil {
    private StringUtil() {
    }

    /** Adds to collection every original that starts with token, ignoring case; returns collection. */
    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals,
            T collection) {
        if (token == null || originals == null || collection == null) {
            throw new IllegalArgumentException("Arguments cannot be null");
        }
        for (String string : originals) {
            // Null originals are skipped; Bukkit throws IllegalArgumentException.
            if (string != null && string.regionMatches(true, 0, token, 0, token.length())) {
                collection.add(string);
            }
        }
        return collection;
    }
}
