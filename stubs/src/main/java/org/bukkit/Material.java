// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit;

public enum Material {
    AIR, STONE, OAK_STAIRS, DIAMOND, APPLE,
    ARROW, WRITABLE_BOOK(1), WRITTEN_BOOK(16), BOOK, ENCHANTED_BOOK(1), PLAYER_HEAD, ARMOR_STAND(16),
    LIME_WOOL, GREEN_WOOL, YELLOW_WOOL, RED_WOOL, LEATHER_BOOTS(1), RED_BED(1), WHITE_BED(1),
    GRAY_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, PINK_STAINED_GLASS, LIGHT_BLUE_STAINED_GLASS,
    LIME_STAINED_GLASS, YELLOW_STAINED_GLASS, RED_STAINED_GLASS, ENDER_EYE, ENDER_PEARL(16), POPPY, SUNFLOWER,
    BARRIER, PAINTING, SIGN(16), IRON_SWORD(1), ANVIL, ACTIVATOR_RAIL, DETECTOR_RAIL, FEATHER, BOOKSHELF,
    EXPERIENCE_BOTTLE, REDSTONE_TORCH, COMPASS, STICK, NAME_TAG, LEAD, MAGMA_CREAM;

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
