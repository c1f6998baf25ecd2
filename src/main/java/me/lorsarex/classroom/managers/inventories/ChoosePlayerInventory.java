package me.lorsarex.classroom.managers.inventories;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import me.lorsarex.classroom.Classroom;
import me.lorsarex.classroom.api.events.PlayerGradeEvent;
import me.lorsarex.classroom.api.events.PlayerLeaveRoomEvent;
import me.lorsarex.classroom.configuration.Config;
import me.lorsarex.classroom.configuration.Language;
import me.lorsarex.classroom.configuration.Menus;
import me.lorsarex.classroom.rooms.Room;
import me.lorsarex.classroom.utils.Color;
import me.lorsarex.classroom.utils.ItemBuilder;
import me.lorsarex.classroom.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class ChoosePlayerInventory implements Listener {
  
  private final Classroom plugin;
  
  public ChoosePlayerInventory() {
    plugin = Classroom.plugin();
  }
  
  public void create(Player player, String name) {
    create(player, name, 0);
  }
  
  /**
   * Lists the players from playerOptions, up to 45 per page. The stored action decides what a head
   * click does.
   */
  public void create(Player player, String name, int page) {
    
    InventoryManager manager = plugin.inventoryManager();
    
    manager.opened().put(player, InventoryManager.MenuType.CHOOSE_PLAYER);
    manager.viewingNames().put(player, name);
    manager.pages().put(player, page);
    
    // Create inventory
    Inventory inv = plugin.getServer().createInventory(null, 54, Utils.asString(Menus.INVENTORIES_CHOOSEPLAYER_TITLE));
    
    // Add items
    Set<Player> options = manager.playerOptions().get(player);
    Iterator<Player> iterator = options.iterator();
    // A Set has no index, so the players of earlier pages are stepped over first.
    for (int skip = 0; skip < page*45 && iterator.hasNext(); skip++) iterator.next();
    for (int i = page*45; i < (page+1)*45 && iterator.hasNext(); i++) {

      int j = i-(page*45);

      Player pl = iterator.next();
      
      // Set button icon
      ItemStack button = new ItemBuilder().material(Material.PLAYER_HEAD).owner(pl).name(color("&a&l" + pl.getName())).lore(
          " ",
          color("&7Click to choose this player."),
          " ",
          color("&8- &7Action: &6" + manager.actions().get(player)),
          " ").get();
      
      // Add button
      inv.setItem(j, button);
    }
    
    // Add next page button
    ItemStack button = new ItemBuilder().material(Material.ARROW).name(color("&a&lNext page")).lore(
        " ",
        color("&7Click to go to the next page."),
        " ").get();
    
    if ((page+1)*45 < options.size()) {
      inv.setItem(53, button);
    }
    
    // Add previous page button
    button = new ItemBuilder().material(Material.ARROW).name(color("&a&lPrevious page")).lore(
        " ",
        color("&7Click to go to the previous page."),
        " ").get();
    
    if ((page-1)*45 >= 0) {
      inv.setItem(45, button);
    }
    
    // Add the back button
    button = new ItemBuilder().material(Material.ARROW).name(color("&c&lBack")).lore(
        " ",
        color("&7Go back to the teacher panel."),
        " ").get();
    
    if (inv.getItem(45) == null) {
      inv.setItem(45, button);
    }
    
    // Open for player
    player.openInventory(inv);
    
  }
  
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
    if (uncolor(view.getTitle()).equals(uncolor(Utils.asString(Menus.INVENTORIES_CHOOSEPLAYER_TITLE)))) {
      
      // A click in the player's own inventory below the menu is no menu click
      if (!inv.equals(view.getTopInventory()) || inv.getHolder() != null) {
        event.setCancelled(true);
        return;
      }
      
      // Back button
      if (item.getType() == Material.ARROW && uncolor(item.getItemMeta().getDisplayName()).equals("Back")) {
        manager.teacher().create(player, manager.viewingNames().get(player));
      }
      
      // Next page
      else if (item.getType() == Material.ARROW && uncolor(item.getItemMeta().getDisplayName()).equals("Next page")) {
        create(player, manager.viewingNames().get(player), manager.pages().get(player)+1);
      }
      
      // Previous page
      else if (item.getType() == Material.ARROW && uncolor(item.getItemMeta().getDisplayName()).equals("Previous page")) {
        create(player, manager.viewingNames().get(player), manager.pages().get(player)-1);
      }
      
      // Player head, select a player
      else if (item.getType() == Material.PLAYER_HEAD) {
        
        Room r = Room.fromKey(manager.viewingNames().get(player));
        
        // Get player
        Player clicked = plugin.getServer().getPlayer(uncolor(item.getItemMeta().getDisplayName()));
        
        // A listed player who has gone offline can't be chosen
        if (clicked == null) {
          event.setCancelled(true);
          return;
        }
        
        // The action compare ignores case, so "Speak" and "speak" behave the same.
        if (manager.actions().get(player).equalsIgnoreCase("speak")) {
          
          // Send message
          wholeRoom(r).forEach(pl -> {
            pl.sendMessage(Language.TRIGGER_PLAYERCANSPEAK.replace("[name]", clicked.getDisplayName(), clicked));
          });
          
          // Mark as answering
          plugin.playerManager().getPlayersAnswering().add(clicked);
          
          // Close inventory
          player.closeInventory();
          
        } else if (manager.actions().get(player).equalsIgnoreCase("kick")) {
          
          // Send message to whole room
          wholeRoom(r).forEach(pl -> {
            pl.sendMessage(Language.TRIGGER_PLAYERHASBEENKICKED.replace("[name]", clicked.getDisplayName(), clicked));
          });
          
          // Leave event
          PlayerLeaveRoomEvent ev = new PlayerLeaveRoomEvent(clicked, r);
          plugin.getServer().getPluginManager().callEvent(ev);
          
          // Close inventory
          player.closeInventory();
          
        } else if (manager.actions().get(player).equalsIgnoreCase("grade")) {
          
          // Close inventory
          player.closeInventory();
          
          // Message
          player.sendMessage(Language.TASK_GIVEGRADE.replace("[max]", Config.SETTINGS_MAXGRADES + "", player));
          
          // Adjust map
          manager.playersGrading().put(player, clicked);
          
        }
      }
      
      // Cancel event
      event.setCancelled(true);
      InventoryManager.sync(manager);
    }
  }
  
  /**
   * LOWEST priority lets this run before other chat handlers, so the grade message is cancelled
   * before it is broadcast.
   */
  @EventHandler(priority = EventPriority.LOWEST)
  public void onChat(AsyncPlayerChatEvent event) {
    
    InventoryManager manager = plugin.inventoryManager();
    
    Player player = event.getPlayer();
    String message = event.getMessage();
    
    // Null
    if (player == null) {
      return;
    }
    
    // If player is grading
    if (manager.playersGrading().containsKey(player)) {
      
      // Cancel event
      event.setCancelled(true);
      
      // Get max grade
      int maxGrade = Config.SETTINGS_MAXGRADES;
      
      // Their grade
      int grade = 0;
      
      // Try and get the integer
      try {
        // Text that is not a number keeps the player in grading mode, so they can type again.
        grade = Integer.parseInt(message);
      } catch (NumberFormatException err) {
        player.sendMessage(Language.ERROR_NOTANINTEGER.asString(player));
        return;
      }
      
      // Within the range
      if (grade > maxGrade || grade < 0) {
        player.sendMessage(Language.ERROR_NOTANINTEGER.asString(player));
        return;
      }
      
      // Send message
      player.sendMessage(Language.SUCCESS_GRADEDPLAYER.asString(player));
      
      // Call the event
      PlayerGradeEvent ev = new PlayerGradeEvent(manager.playersGrading().get(player), grade);
      
      // Remove from map here, so a second message before the task below runs is no second grade
      manager.playersGrading().remove(player);
      
      // Chat events run off the main thread. Firing the event and reopening the menu are moved to
      // a main-thread task.
      plugin.getServer().getScheduler().runTask(plugin, () -> {
        
        // Call
        plugin.getServer().getPluginManager().callEvent(ev);
        
        // Create a new inventory
        create(player, manager.viewingNames().get(player));
      });
    }
  }
  
  /**
   * A set is used so the teacher gets only one message even if also listed as a player.
   */
  private Set<Player> wholeRoom(Room room) {
    
    Set<Player> wholeRoom = new HashSet<>();
    
    // Add all players and teacher to list
    wholeRoom.add(room.getTeacher());
    wholeRoom.addAll(room.getPlayers());
    
    return wholeRoom;
  }
  
  private String color(String text) {
    return Color.color(text, null);
  }
  
  private String uncolor(String text) {
    return Color.uncolor(text);
  }
}
