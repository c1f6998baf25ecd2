/*
 * Fills a Bukkit inventory through chained calls and hands it out with get. Slots can be set
 * directly, from a supplier, conditionally with a shared placeholder item, or in bulk from a map
 * or list the caller builds. The border and unavailable items are built once from menu
 * configuration when the class loads.
 */
package me.lorsarex.classroom.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.configuration.Menus;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryBuilder {

    /**
     * Material.valueOf throws if the configured name is not an exact Material constant, which
     * makes class initialisation fail.
     */
    public static final ItemStack BORDER = new ItemBuilder().material(Material.valueOf(Menus.ITEM_BORDER_TYPE))
            .name(Menus.ITEM_BORDER_NAME).get();
    public static final ItemStack UNAVAILABLE = new ItemBuilder().material(Material.valueOf(Menus.ITEM_UNAVAILABLE_TYPE))
            .name(Menus.ITEM_UNAVAILABLE_NAME).get();
    private static final Classroom plugin = Classroom.plugin();

    private final Inventory inventory;
    /**
     * A null holder creates an inventory that belongs to no block or entity.
     */
    public InventoryBuilder(int size) {inventory = plugin.getServer().createInventory(null, size);}
    public InventoryBuilder(int size, String name) {inventory = plugin.getServer().createInventory(null, size,
            ChatColor.translateAlternateColorCodes('&', name));}

    /**
     * Every listed slot receives the same border item.
     */
    public InventoryBuilder borders(int... positions) {
        for(int i : positions) inventory.setItem(i, BORDER);
        return this;
    }

    public InventoryBuilder put(int position, ItemStack item) {
        inventory.setItem(position, item);
        return this;
    }

    /**
     * When the condition is false, the slot shows UNAVAILABLE instead of staying empty.
     */
    public InventoryBuilder putIf(int position, ItemStack item, boolean condition) {
        if(condition) inventory.setItem(position, item);
        else inventory.setItem(position, UNAVAILABLE);
        return this;
    }

    public InventoryBuilder put(int position, Supplier<ItemStack> supplier) {
        inventory.setItem(position, supplier.get());
        return this;
    }

    /**
     * The supplier runs only when the condition holds, so items for unavailable slots are never
     * built.
     */
    public InventoryBuilder putIf(int position, Supplier<ItemStack> supplier, boolean condition) {
        if(condition) inventory.setItem(position, supplier.get());
        else inventory.setItem(position, UNAVAILABLE);
        return this;
    }

    /**
     * The caller fills a fresh map from slot to item; only slots present as keys are set.
     */
    public InventoryBuilder putAll(UnaryOperator<Map<Integer, ItemStack>> function) {
        Map<Integer, ItemStack> items = function.apply(new HashMap<>());
        for(Map.Entry<Integer, ItemStack> entry : items.entrySet()) inventory.setItem(entry.getKey(), entry.getValue());
        return this;
    }

    /**
     * addItem fills the first free or stackable slots, so call this after fixed placements to use
     * only the remaining space.
     */
    public InventoryBuilder addAll(UnaryOperator<List<ItemStack>> function) {
        List<ItemStack> items = function.apply(new ArrayList<>());
        inventory.addItem(items.toArray(new ItemStack[0]));
        return this;
    }

    public Inventory get() {
        return inventory;
    }
}
