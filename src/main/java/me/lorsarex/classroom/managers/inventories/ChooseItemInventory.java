/*
 * Shows a paged 54-slot chest menu that lists the viewer's itemOptions stacks, 45 to a page in
 * slots 0–44, with arrow buttons in the bottom row. create records the menu type, room key and
 * page in InventoryManager's maps, and the click handler reads these back to work out which page
 * or room it is dealing with. Clicking a listed item removes it from the room's handed-in items,
 * gives it to the player and redraws the menu. The menu is recognised by its title with colors
 * stripped, and the arrows by their uncolored display names.
 */
package me.lorsarex.classroom.managers.inventories;

import java.util.List;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.utils.Color;
import me.lorsarex.classroom.utils.ItemBuilder;
import me.lorsarex.classroom.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class ChooseItemInventory implements Listener {

  private final Classroom plugin;
  
  public ChooseItemInventory() {
    plugin = Classroom.plugin();
  }
  
  public void create(Player player, String name) {
    create(player, name, 0);
  }
  
  /**
   * page is zero-based, and the player must already have an itemOptions entry, because
   * options.size() is read below.
   */
  public void create(Player player, String name, int page) {
    
    InventoryManager manager = plugin.inventoryManager();
    
    // These three entries are what the click handler and InventoryManager.sync later use to
    // rebuild this same view.
    manager.opened().put(player, InventoryManager.MenuType.CHOOSE_ITEM);
    manager.viewingNames().put(player, name);
    manager.pages().put(player, page);
    
    // Create inventory
    Inventory inv = plugin.getServer().createInventory(null, 54, Utils.asString(Menus.INVENTORIES_CHOOSEITEM_TITLE));
    
    // Add items
    List<ItemStack> options = manager.itemOptions().get(player);
    // Page p shows list indices p*45 through p*45+44, so page 1 of a 100-item list shows indices
    // 45 to 89.
    for (int i = page*45; i < (page+1)*45 && i < options.size(); i++) {

      // Converts the list index to a slot from 0 to 44; index 50 on page 1 lands in slot 5.
      int j = i-(page*45);

      ItemStack option = options.get(i);
      inv.setItem(j, option);
    }
    
    // Add next page button
    ItemStack button = new ItemBuilder().material(Material.ARROW).name(color("&a&lNext page")).lore(
        " ",
        color("&7Click to go to the next page."),
        " ").get();
    
    // The next arrow goes in slot 53 only when items remain past this page: with 90 items, page 1
    // gives (1+1)*45 = 90, which is not below 90, so no arrow is shown.
    if ((page+1)*45 < options.size()) {
      inv.setItem(53, button);
    }
    
    // Add previous page button
    button = new ItemBuilder().material(Material.ARROW).name(color("&a&lPrevious page")).lore(
        " ",
        color("&7Click to go to the previous page."),
        " ").get();
    
    // The previous arrow appears from page 1 onward; page 0 gives -45 and gets none.
    if ((page-1)*45 >= 0) {
      inv.setItem(45, button);
    }
    
    // Add the back button
    button = new ItemBuilder().material(Material.ARROW).name(color("&c&lBack")).lore(
        " ",
        color("&7Go back to the teacher panel."),
        " ").get();
    
    // The back arrow takes slot 45 only if the previous arrow did not, so it shows on page 0
    // alone.
    if (inv.getItem(45) == null) {
      inv.setItem(45, button);
    }
    
    // Open for player
    player.openInventory(inv);
    
  }
  
  /**
   * Runs for every inventory click on the server; the checks below drop clicks that have no item
   * or happen outside this menu.
   */
  @EventHandler
  public void onInventoryClick(InventoryClickEvent event) {
    
    InventoryManager manager = plugin.inventoryManager();
    
    Player player = (Player) event.getWhoClicked();
    Inventory inv = event.getClickedInventory();
    InventoryView view = event.getView();
    ItemStack item = event.getCurrentItem();
    
    // Null
    if (inv == null) {
      return;
    }
    
    // Null
    if (view == null) {
      return;
    }
    
    // Null
    if (item == null) {
      return;
    }
    
    // Empty slot
    if (item.getType() == Material.AIR) {
      return;
    }
    
    // Is this the correct menu?
    if (uncolor(view.getTitle()).equals(uncolor(Utils.asString(Menus.INVENTORIES_CHOOSEITEM_TITLE)))) {
      
      // A click in the player's own inventory below the menu is no menu click
      if (!inv.equals(view.getTopInventory()) || inv.getHolder() != null) {
        // The menu is created with a null holder, so a top inventory that has a holder is not this
        // menu, and the click is cancelled without any action.
        event.setCancelled(true);
        return;
      }
      
      // Back button
      if (item.getType() == Material.ARROW && uncolor(item.getItemMeta().getDisplayName()).equals("Back")) {
        // Returns to the teacher panel for the same room key.
        manager.teacher().create(player, manager.viewingNames().get(player));
      }
      
      // Next page
      else if (item.getType() == Material.ARROW && uncolor(item.getItemMeta().getDisplayName()).equals("Next page")) {
        // The page stored by the last create call is stepped by one and the menu is rebuilt.
        create(player, manager.viewingNames().get(player), manager.pages().get(player)+1);
      }
      
      // Previous page
      else if (item.getType() == Material.ARROW && uncolor(item.getItemMeta().getDisplayName()).equals("Previous page")) {
        create(player, manager.viewingNames().get(player), manager.pages().get(player)-1);
      }
      
      // Handed in item, take it
      else {
        
        // viewingNames holds the room key that was passed to create.
        Room r = Room.fromKey(manager.viewingNames().get(player));
        
        // If no free space
        if (player.getInventory().firstEmpty() == -1) {
          // A full inventory, where firstEmpty is -1, closes the menu and leaves the item in the
          // room.
          player.sendMessage(Language.ERROR_NOFREESPACE.asString(player));
          event.setCancelled(true);
          player.closeInventory();
          return;
        }
        
        // If players inventory
        if (inv.getType().equals(InventoryType.PLAYER)) {
          event.setCancelled(true);
          return;
        }
        
        // Give the player the item
        r.getItemsHandedIn().remove(item);
        // The item is removed from the room's handed-in list, which matches it by equality, and is
        // then given to the player; the redraw below reads the player's itemOptions list.
        player.getInventory().addItem(item);
        
        // Go back to the choose item menu
        create(player, manager.viewingNames().get(player), manager.pages().get(player));
      }
      
      // Cancel event
      event.setCancelled(true);
      // Rebuilds every tracked menu whose viewer still has a chest open, including this player's,
      // so other viewers also see the change.
      InventoryManager.sync(manager);
    }
  }
  
  private String color(String text) {
    return Color.color(text, null);
  }
  
  private String uncolor(String text) {
    return Color.uncolor(text);
  }
}
