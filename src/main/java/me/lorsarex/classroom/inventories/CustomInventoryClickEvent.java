/*
 * Carries a click in one of the plugin's menus to listeners: who clicked, the item and slot, and
 * which menu it was, so each menu listener can ignore clicks meant for other menus.
 */
package me.lorsarex.classroom.inventories;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class CustomInventoryClickEvent extends Event {
  private static final HandlerList HANDLERS = new HandlerList();

  private final Player player;
  private final ItemStack item;
  private final int slot;
  private final MenuType type;

  public CustomInventoryClickEvent(Player player, ItemStack item, int slot, MenuType type) {
    this.player = player;
    this.item = item;
    this.slot = slot;
    this.type = type;
  }

  public Player getPlayer() {
    return player;
  }

  public ItemStack getItem() {
    return item;
  }

  public int getSlot() {
    return slot;
  }

  public MenuType getType() {
    return type;
  }

  @Override
  public @NotNull HandlerList getHandlers() {
    // Bukkit finds this event's listeners through the static getHandlerList, so both methods
    // return the one shared list.
    return HANDLERS;
  }

  public static HandlerList getHandlerList() {
    return HANDLERS;
  }
}
