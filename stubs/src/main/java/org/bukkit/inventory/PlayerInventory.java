// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    /** The main hand holds hotbar slot 0. */
    private static final int HAND = 0;

    public PlayerInventory() {
        super(InventoryType.PLAYER, 36, "Inventory");
    }

    /** Never null: an AIR stack when the hand is empty. */
    public ItemStack getItemInMainHand() {
        // Bukkit reads the selected hotbar slot; this stub always reads slot 0.
        ItemStack item = getItem(HAND);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(HAND, item);
    }
}
