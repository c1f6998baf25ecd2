/*
 * Holds the per-player state behind the plugin's chest menus: which menu each player has open, its
 * page, the room key being viewed, the chosen action and the option lists. It also owns the single
 * instance of each menu class. The menu classes write these maps in create and read them in their
 * click handlers. sync walks the opened map and calls create again for each player whose top
 * inventory is still a chest, and drops the other players from opened. Every map is keyed by
 * Player and handed out as the live object.
 */
package me.lorsarex.classroom.managers.inventories;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.lorsarex.classroom.Classroom;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class InventoryManager implements Listener {

  private final Classroom plugin;
  
  private Map<Player, MenuType> opened;
  private Map<Player, Integer> pages;
  private Map<Player, String> viewingNames;
  /**
   * Action shown in the choose-player heads' lore; its click handler compares it, ignoring case,
   * with speak, kick and grade.
   */
  private Map<Player, String> actions;
  /**
   * Candidates for the choose-player menu; because this is a Set, pages are cut out by iterating
   * past earlier entries.
   */
  private Map<Player, Set<Player>> playerOptionLists;
  /**
   * Item list that the choose-item menu pages through by index.
   */
  private Map<Player, List<ItemStack>> itemOptionLists;
  
  private Set<Player> playersGivingItems;
  private Map<Player, Player> playersGrading; // Players and their corresponding "being graded" player
  
  private OverviewInventory overviewPanel;
  private RoomInventory roomPanel;
  private TeacherInventory teacherPanel;
  private NormalPlayerInventory playerPanel;
  private ChoosePlayerInventory choosePlayerPanel;
  private ChooseItemInventory chooseItemPanel;
  
  public InventoryManager() {
    plugin = Classroom.plugin();
    
    opened = new HashMap<>();
    pages = new HashMap<>();
    viewingNames = new HashMap<>();
    actions = new HashMap<>();
    playerOptionLists = new HashMap<>();
    itemOptionLists = new HashMap<>();
    
    playersGivingItems = new HashSet<>();
    playersGrading = new HashMap<>();
    
    overviewPanel = new OverviewInventory();
    roomPanel = new RoomInventory();
    teacherPanel = new TeacherInventory();
    playerPanel = new NormalPlayerInventory();
    choosePlayerPanel = new ChoosePlayerInventory();
    chooseItemPanel = new ChooseItemInventory();
  }
  
  /**
   * Players to drop are collected first and removed after the loop, because removing from opened
   * during the keySet iteration would throw ConcurrentModificationException. Each create call puts
   * the same key back into opened, which only replaces the value and is no structural change, so
   * the iteration can continue.
   */
  public static void sync(InventoryManager manager) {
    
    Map<Player, Integer> pages = manager.pages();
    Map<Player, String> viewingNames = manager.viewingNames();
    
    Iterator<Player> iterator = manager.opened().keySet().iterator();
    Set<Player> remove = new HashSet<>();
    
    while (iterator.hasNext()) {
      Player pl = iterator.next();
      
      // Not a normal chest
      if (pl.getOpenInventory().getTopInventory().getType() != InventoryType.CHEST) {
        remove.add(pl);
        continue;
      }
      
      // What type of menu
      switch (manager.opened().get(pl)) {
      
        case OVERVIEW:
          manager.overview().create(pl, pages.get(pl));
          break;
          
        case ROOM:
          manager.room().create(pl, viewingNames.get(pl));
          break;
          
        case TEACHER:
          manager.teacher().create(pl, viewingNames.get(pl));
          break;
          
        case NORMAL_PLAYER:
          manager.player().create(pl);
          break;
          
        case CHOOSE_PLAYER:
          // Both choose menus store a page in create, so the page lookup has a value for these
          // menu types.
          manager.choosePlayer().create(pl, viewingNames.get(pl), pages.get(pl));
          break;
          
        case CHOOSE_ITEM:
          manager.chooseItem().create(pl, viewingNames.get(pl), pages.get(pl));
          break;
          
        default:
          break;
      }
      
    }
    
    // Remove invalid players
    for (Player pl : remove) {
      // Only opened is cleared; the player's entries in pages and viewingNames stay.
      manager.opened().remove(pl);
    }
    
  }
  
  // Getters for the inventory object
  public OverviewInventory overview() {
    return overviewPanel;
  }
  
  public RoomInventory room() {
    return roomPanel;
  }
  
  public TeacherInventory teacher() {
    return teacherPanel;
  }
  
  public NormalPlayerInventory player() {
    return playerPanel;
  }
  
  public ChoosePlayerInventory choosePlayer() {
    return choosePlayerPanel;
  }
  
  public ChooseItemInventory chooseItem() {
    return chooseItemPanel;
  }
  
  public Map<Player, MenuType> opened() {
    return opened;
  }
  
  public Map<Player, Integer> pages() {
    return pages;
  }
  
  public Map<Player, String> viewingNames() {
    return viewingNames;
  }
 
  public Map<Player, String> actions() {
    return actions;
  }
 
  public Set<Player> playersGivingItems() {
    return playersGivingItems;
  }
  
  public Map<Player, Player> playersGrading() {
    return playersGrading;
  }
  
  public Map<Player, Set<Player>> playerOptions() {
    return playerOptionLists;
  }
  
  public Map<Player, List<ItemStack>> itemOptions() {
    return itemOptionLists;
  }
  
  // Enum of menus
  enum MenuType {
    /**
     * The value stored in opened tells sync which panel's create method should redraw that
     * player's menu.
     */
    OVERVIEW,
    ROOM,
    TEACHER,
    NORMAL_PLAYER,
    CHOOSE_PLAYER,
    CHOOSE_ITEM;
  }
  
}
