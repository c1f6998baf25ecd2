/*
 * Collects a material, an optional display name, lore and skull owner through chained setters, and
 * get() turns them into a new ItemStack. The name and every lore line pass through Utils.color on
 * the way. TEACHER_MANAGING_TOOL uses the builder to make an armour stand named after a room, with
 * fixed lore lines.
 */
package me.lorsarex.classroom.utils;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import me.lorsarex.classroom.rooms.Room;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Builds menu items; names and lore take '&' colour codes.
 */
public class ItemBuilder {

    /**
     * The managing tool of a room, which opens the teacher panel when right-clicked.
     */
    public static final Function<Room, ItemStack> TEACHER_MANAGING_TOOL = room -> new ItemBuilder()
            .material(Material.ARMOR_STAND).name("&a&l" + room.getName())
            .lore(" ", "&7Click with this item in", "&7your hand and open the teacher menu.", " ",
                    "&7&oIt will automatically be", "&7&oremoved after the lesson.", " ")
            .get();

    /**
     * Nothing here supplies a default, so material has to be set before get() builds the stack
     * from it.
     */
    private Material material;
    private String name;
    private List<String> lore;
    private Player owner;

    public ItemBuilder material(Material material) {
        this.material = material;
        return this;
    }

    public ItemBuilder name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the given array; get() only reads it, so
     * that is enough here.
     */
    public ItemBuilder lore(String... lore) {
        return lore(Arrays.asList(lore));
    }

    /**
     * The list is kept as passed; get() maps it into a new coloured list and leaves this one
     * unchanged.
     */
    public ItemBuilder lore(List<String> lore) {
        this.lore = lore;
        return this;
    }

    /**
     * Makes a player head show this player's skin.
     */
    public ItemBuilder owner(Player owner) {
        this.owner = owner;
        return this;
    }

    /**
     * Each field left null is skipped, so an unset name or lore keeps the item's default. The
     * owner is applied only when the meta is a SkullMeta, so on other materials it is ignored.
     * getItemMeta returns a copy, which is why the meta has to be written back with setItemMeta
     * before the stack is returned.
     */
    public ItemStack get() {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (name != null) meta.setDisplayName(Utils.color(name));
        if (lore != null) meta.setLore(lore.stream().map(Utils::color).collect(Collectors.toList()));
        if (owner != null && meta instanceof SkullMeta) ((SkullMeta) meta).setOwningPlayer(owner);
        item.setItemMeta(meta);
        return item;
    }
}
