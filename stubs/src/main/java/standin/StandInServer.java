// Stand-in server, written for Classroom's tests: runs one plug-in against the stand-in API.
package standin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.elmakers.mine.bukkit.api.event.PreCastEvent;
import com.elmakers.mine.bukkit.api.magic.Mage;
import com.elmakers.mine.bukkit.api.spell.Spell;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.StringUtil;
import org.spigotmc.event.entity.EntityDismountEvent;

/**
 * Runs one plug-in, driven by typed lines (see run), and records what players and the console see.
 * Soft dependencies ("Vault", "PlaceholderAPI", "Magic") exist only when named at start.
 */
public final class StandInServer implements Server {
    public static final List<String> SOFT_DEPENDENCIES = List.of("Vault", "PlaceholderAPI", "Magic");
    private static final Pattern COLOUR_CODES = Pattern.compile("[&\u00A7][0-9a-fk-orA-FK-OR]");
    private static final AtomicBoolean NETWORK_BLOCKED = new AtomicBoolean();

    /** A typed line that cannot be performed; printed as "[error] message". */
    private static final class BadLine extends RuntimeException {
        BadLine(String message) {
            super(message);
        }
    }

    private final class Console implements ConsoleCommandSender {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        /**
         * True for every node, even one declared with default false in plugin.yml, which Bukkit's
         * console, being op, would still lack.
         */
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            for (String line : String.valueOf(message).split("\n", -1)) {
                print("[console] " + strip(line));
            }
        }

        @Override
        public void sendMessage(String[] messages) {
            for (String message : messages) {
                sendMessage(message);
            }
        }
    }

    private final List<String> output = new ArrayList<>();
    private final PrintStream echo;
    private final StandInWorld world = new StandInWorld("world");
    private final List<StandInPlayer> online = new CopyOnWriteArrayList<>();
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final ServicesManager services = new ServicesManager();
    private final ConsoleCommandSender console = new Console();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final List<JavaPlugin> softDependencies = new ArrayList<>();
    private JavaPlugin plugin;
    private boolean stopped;

    private StandInServer(PrintStream echo) {
        this.echo = echo;
    }

    /** Enables the plug-in whose plugin.yml is on the classpath, printing nowhere but output(). */
    public static StandInServer start(File dataFolder, String... with) {
        return start(dataFolder, null, null, with);
    }

    /**
     * Starts a server: registers the soft dependencies named in with, then loads the plug-in from pluginJar
     * (or from the classpath when null), registers its commands and enables it. A null dataFolder means
     * plugins/NAME under the working directory; a null echo prints nowhere but output().
     */
    public static StandInServer start(File dataFolder, File pluginJar, PrintStream echo, String... with) {
        for (String name : with) {
            if (!SOFT_DEPENDENCIES.contains(name)) {
                throw new IllegalArgumentException("Unknown soft dependency " + name + ", not one of " + SOFT_DEPENDENCIES);
            }
        }
        blockNetwork();
        StandInServer server = new StandInServer(echo);
        Bukkit.setServer(server);
        try {
            server.load(dataFolder, pluginJar, with);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the plug-in: " + e, e);
        }
        server.scheduler.drain();
        return server;
    }

    /** Plug-ins must not reach the network from tests: http(s) connections fail with an IOException. */
    private static void blockNetwork() {
        if (NETWORK_BLOCKED.compareAndSet(false, true)) {
            try {
                URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https")
                        ? null : new URLStreamHandler() {
                            @Override
                            protected URLConnection openConnection(URL url) throws IOException {
                                throw new IOException("The stand-in server has no network: " + url);
                            }
                        });
            } catch (Error alreadySet) {
                // Another factory is installed already; leave it.
            }
        }
    }

    private void load(File dataFolder, File pluginJar, String... with) throws IOException, ReflectiveOperationException {
        for (String name : with) {
            JavaPlugin soft = switch (name) {
                case "Vault" -> new VaultPlugin();
                case "PlaceholderAPI" -> new PlaceholderApiPlugin();
                default -> new MagicPlugin();
            };
            soft.init(this, new PluginDescriptionFile(name, "1.0", soft.getClass().getName()), new File("plugins", name));
            softDependencies.add(soft);
            pluginManager.addPlugin(soft);
            pluginManager.enablePlugin(soft);
        }
        ClassLoader loader;
        URL descriptor;
        if (pluginJar == null) {
            loader = Thread.currentThread().getContextClassLoader() != null
                    ? Thread.currentThread().getContextClassLoader() : StandInServer.class.getClassLoader();
            descriptor = loader.getResource("plugin.yml");
        } else {
            URLClassLoader jarLoader = new URLClassLoader(new URL[] {pluginJar.toURI().toURL()},
                    StandInServer.class.getClassLoader());
            loader = jarLoader;
            descriptor = jarLoader.findResource("plugin.yml");
        }
        if (descriptor == null) {
            throw new FileNotFoundException("plugin.yml is not " + (pluginJar == null ? "on the classpath" : "in " + pluginJar));
        }
        PluginDescriptionFile description;
        try (InputStream in = descriptor.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, description, dataFolder != null ? dataFolder : new File("plugins", description.getName()));
        // Only the bare name and aliases are registered, lower-cased, with no "plugin:command"
        // form as Bukkit adds, and the permission entry of plugin.yml is never read, so no command
        // checks a permission. A command's own name wins over another's alias, since aliases only
        // take free keys.
        description.getCommands().forEach((name, settings) -> {
            PluginCommand command = new PluginCommand(name, plugin);
            command.setAliases(PluginDescriptionFile.strings(settings.get("aliases")));
            command.setUsage(settings.get("usage") == null ? null : settings.get("usage").toString());
            commands.put(name.toLowerCase(Locale.ROOT), command);
            command.getAliases().forEach(alias -> commands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command));
        });
        pluginManager.addPlugin(plugin);
        // onLoad is never called, unlike Bukkit, which calls it before onEnable; the plug-in is
        // enabled straight after its commands are registered.
        pluginManager.enablePlugin(plugin);
    }

    /* ---------- what tests use ---------- */

    /** Performs one typed line and returns the lines printed meanwhile, main-thread tasks included. */
    public synchronized List<String> run(String line) {
        int mark = outputSize();
        String text = line == null ? "" : line.stripLeading();
        if (!text.isBlank() && !text.startsWith("#")) {
            if (stopped) {
                print("[error] the server has stopped");
            } else {
                try {
                    perform(text);
                } catch (BadLine e) {
                    print("[error] " + e.getMessage());
                } catch (RuntimeException | Error e) {
                    report(e);
                }
                scheduler.drain();
            }
        }
        return outputSince(mark);
    }

    /** Every line printed so far. */
    public List<String> output() {
        synchronized (output) {
            return new ArrayList<>(output);
        }
    }

    /** Waits up to 5 seconds for the async tasks, then runs the main-thread tasks; false on time-out. */
    public synchronized boolean awaitAsync() {
        return scheduler.awaitAsync(5000);
    }

    /** Disables the plug-in, then the soft dependencies; later lines only print an error. */
    public synchronized void stop() {
        if (stopped) {
            return;
        }
        // Unlike Bukkit, stopping kicks no player, so no PlayerQuitEvent fires for those still
        // online.
        scheduler.drain();
        if (plugin != null) {
            pluginManager.disablePlugin(plugin);
        }
        for (int i = softDependencies.size() - 1; i >= 0; i--) {
            pluginManager.disablePlugin(softDependencies.get(i));
        }
        scheduler.drain();
        stopped = true;
        scheduler.shutdown();
    }

    /** The plug-in that was loaded. */
    public Plugin plugin() {
        return plugin;
    }

    /* ---------- printing ---------- */

    /** Removes both &-codes and section-sign codes. */
    public static String strip(String text) {
        return COLOUR_CODES.matcher(String.valueOf(text)).replaceAll("");
    }

    void print(String line) {
        synchronized (output) {
            output.add(line);
            if (echo != null) {
                echo.println(line);
            }
        }
    }

    private int outputSize() {
        synchronized (output) {
            return output.size();
        }
    }

    private List<String> outputSince(int mark) {
        synchronized (output) {
            return new ArrayList<>(output.subList(mark, output.size()));
        }
    }

    /** "[error] exception at first stack frame", reflection and executor wrappers removed. */
    void report(Throwable t) {
        while ((t instanceof InvocationTargetException || t instanceof ExecutionException) && t.getCause() != null) {
            t = t.getCause();
        }
        StackTraceElement[] frames = t.getStackTrace();
        print("[error] " + t + " at " + (frames.length == 0 ? "?" : frames[0]));
    }

    void printSlots(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                print(describe(slot, item));
            }
        }
    }

    /** "  SLOT MATERIAL[ xAMOUNT] NAME | LORE / LORE", colours stripped; the amount only when not 1. */
    static String describe(int slot, ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        String name = meta == null ? "" : strip(meta.getDisplayName());
        List<String> lore = meta == null || meta.getLore() == null ? List.of() : meta.getLore();
        return "  " + slot + " " + item.getType() + (item.getAmount() == 1 ? "" : " x" + item.getAmount()) + " " + name
                + " | " + lore.stream().map(StandInServer::strip).collect(Collectors.joining(" / "));
    }

    /* ---------- typed lines ---------- */

    private void perform(String text) {
        String[] words = text.strip().split("\\s+");
        switch (words[0]) {
            case "stop" -> stop();
            case "join" -> join(words);
            case "quit" -> quit(player(words, 1));
            case "block" -> block(words);
            case "console" -> consoleCommand(rest(text, 1).strip());
            case "papi" -> papi(player(words, 1), rest(text, 2).strip());
            case "balance" -> balance(player(words, 1));
            default -> act(player(words, 0), words, text);
        }
    }

    private void act(StandInPlayer player, String[] words, String text) {
        if (words.length < 2) {
            throw new BadLine("nothing for " + player.getName() + " to do");
        }
        if (words[1].startsWith("/")) {
            command(player, rest(text, 1).strip());
            return;
        }
        switch (words[1]) {
            case "tab" -> tab(player, rest(text, 2));
            case "chat" -> chat(player, rest(text, 2).strip());
            case "click" -> click(player, (int) number(words, 2));
            case "close" -> player.closeInventory();
            case "move" -> move(player, number(words, 2), number(words, 3), number(words, 4));
            case "hold" -> hold(player, material(words, 2), rest(text, 3).strip());
            case "use" -> pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, held(player), null));
            case "drop" -> drop(player);
            case "sit" -> pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, held(player),
                    world.getBlockAt(block(words, 2), block(words, 3), block(words, 4))));
            case "dismount" -> dismount(player);
            case "cast" -> cast(player, word(words, 2));
            case "inv" -> inventory(player);
            default -> throw new BadLine("unknown action: " + words[1]);
        }
    }

    /** The text after the first skip words. */
    private static String rest(String text, int skip) {
        int i = 0;
        for (int word = 0; word < skip; word++) {
            while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
                i++;
            }
            while (i < text.length() && !Character.isWhitespace(text.charAt(i))) {
                i++;
            }
        }
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return text.substring(i);
    }

    private static String word(String[] words, int index) {
        if (index >= words.length) {
            throw new BadLine("missing argument " + index + " in: " + String.join(" ", words));
        }
        return words[index];
    }

    private static double number(String[] words, int index) {
        try {
            return Double.parseDouble(word(words, index));
        } catch (NumberFormatException e) {
            throw new BadLine("not a number: " + words[index]);
        }
    }

    private static int block(String[] words, int index) {
        return (int) Math.floor(number(words, index));
    }

    private static Material material(String[] words, int index) {
        try {
            return Material.valueOf(word(words, index).toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new BadLine("unknown material: " + words[index]);
        }
    }

    private StandInPlayer player(String[] words, int index) {
        String name = word(words, index);
        return online.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst()
                .orElseThrow(() -> new BadLine("unknown player: " + name));
    }

    private static ItemStack held(StandInPlayer player) {
        ItemStack item = player.getInventory().getItemInMainHand();
        return item.getType() == Material.AIR ? null : item;
    }

    private void join(String[] words) {
        String name = word(words, 1);
        if (online.stream().anyMatch(p -> p.getName().equalsIgnoreCase(name))) {
            throw new BadLine(name + " is already online");
        }
        Set<String> permissions = ConcurrentHashMap.newKeySet();
        permissions.addAll(Arrays.asList(words).subList(2, words.length));
        StandInPlayer player = new StandInPlayer(this, name, permissions, new Location(world, 0.5, 64, 0.5));
        online.add(player);
        // Only PlayerJoinEvent fires, with no PlayerLoginEvent or pre-login event as on Bukkit, so
        // nothing can refuse the join; every player starts at 0.5 64 0.5.
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void quit(StandInPlayer player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.setOffline();
        player.closeQuietly();
        player.leaveVehicle();
        online.remove(player);
    }

    private void block(String[] words) {
        Material type = material(words, 4);
        BlockFace facing = BlockFace.NORTH;
        boolean inverted = false;
        for (int i = 5; i < words.length; i++) {
            if (words[i].equalsIgnoreCase("inverted") || words[i].equalsIgnoreCase("true")) {
                inverted = true;
            } else {
                try {
                    facing = BlockFace.valueOf(words[i].toUpperCase(Locale.ROOT));
                } catch (IllegalArgumentException e) {
                    throw new BadLine("neither a facing nor \"inverted\": " + words[i]);
                }
            }
        }
        world.setBlock(block(words, 1), block(words, 2), block(words, 3), type, facing, inverted);
    }

    private void command(StandInPlayer player, String message) {
        if (message.length() < 2) {
            throw new BadLine("no command after the slash");
        }
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            dispatchCommand(player, event.getMessage().substring(1));
        }
    }

    private void consoleCommand(String commandLine) {
        if (commandLine.isEmpty() || commandLine.equals("/")) {
            throw new BadLine("console needs a command");
        }
        dispatchCommand(console, commandLine);
    }

    private void tab(StandInPlayer player, String message) {
        if (!message.startsWith("/") || message.length() < 2) {
            throw new BadLine("tab needs a /command");
        }
        String[] parts = message.substring(1).split(" ", -1);
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        PluginCommand command = getPluginCommand(parts[0]);
        List<String> completions = null;
        if (command != null) {
            TabCompleter completer = command.getTabCompleter() != null ? command.getTabCompleter()
                    : command.getExecutor() instanceof TabCompleter executor ? executor : null;
            try {
                completions = completer == null ? null : completer.onTabComplete(player, command, parts[0], args);
            } catch (RuntimeException | Error e) {
                report(e);
                completions = List.of();
            }
            if (completions == null && args.length > 0) {
                completions = StringUtil.copyPartialMatches(args[args.length - 1],
                        online.stream().map(Player::getName).sorted().toList(), new ArrayList<>());
            }
        }
        completions = completions == null ? List.of() : completions;
        print("[" + player.getName() + "] tab:" + (completions.isEmpty() ? "" : " " + String.join(", ", completions)));
    }

    private void chat(StandInPlayer player, String message) {
        if (message.isEmpty()) {
            throw new BadLine("nothing to say");
        }
        // The event is fired synchronously on the caller, and unlike Bukkit the formatted line
        // reaches only the recipients, never the console.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, message, new LinkedHashSet<>(online));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            String seen = String.format(event.getFormat(), player.getDisplayName(), event.getMessage());
            event.getRecipients().forEach(recipient -> recipient.sendMessage(seen));
        }
    }

    private void click(StandInPlayer player, int slot) {
        Inventory top = player.getOpenInventory().getTopInventory();
        if (top.getType() != InventoryType.CHEST) {
            throw new BadLine(player.getName() + " has no menu open");
        }
        if (slot < 0 || slot >= top.getSize()) {
            throw new BadLine("slot " + slot + " is outside the menu of " + top.getSize());
        }
        // Only the event is fired: whether or not a handler cancels it, no item moves, where
        // Bukkit would carry out an uncancelled click.
        pluginManager.callEvent(new InventoryClickEvent(player.getOpenInventory(), player, slot, top.getItem(slot), top));
    }

    private void move(StandInPlayer player, double x, double y, double z) {
        Location from = player.getLocation();
        Location to = new Location(from.getWorld(), x, y, z, from.getYaw(), from.getPitch());
        PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
        pluginManager.callEvent(event);
        // A destination changed with setTo is ignored, unlike Bukkit, because the local to is used
        // rather than event.getTo(); a cancelled move just leaves the player where they were.
        if (!event.isCancelled()) {
            player.setLocation(to);
        }
    }

    private void hold(StandInPlayer player, Material type, String name) {
        ItemStack item = new ItemStack(type);
        if (!name.isEmpty() && type != Material.AIR) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
            item.setItemMeta(meta);
        }
        player.getInventory().setItemInMainHand(item);
    }

    private void drop(StandInPlayer player) {
        ItemStack item = held(player);
        if (item == null) {
            throw new BadLine(player.getName() + " holds nothing");
        }
        StandInEntity.Dropped drop = new StandInEntity.Dropped(player.getLocation(), item.clone());
        PlayerDropItemEvent event = new PlayerDropItemEvent(player, drop);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.getInventory().setItemInMainHand(null);
            world.addEntity(drop);
            player.show("dropped " + item.getType());
        }
    }

    private void dismount(StandInPlayer player) {
        Entity vehicle = player.getVehicle();
        if (vehicle == null) {
            throw new BadLine(player.getName() + " is not riding anything");
        }
        EntityDismountEvent event = new EntityDismountEvent(player, vehicle);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.leaveVehicle();
        }
    }

    private void cast(StandInPlayer player, String spellName) {
        if (pluginManager.getPlugin("Magic") == null) {
            throw new BadLine("Magic is not installed");
        }
        Mage mage = () -> player;
        Spell spell = () -> spellName;
        PreCastEvent event = new PreCastEvent(mage, spell);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.show("cast " + spellName);
        }
    }

    private void inventory(StandInPlayer player) {
        player.show("inventory");
        printSlots(player.getInventory());
    }

    private void papi(StandInPlayer player, String text) {
        if (PlaceholderApiPlugin.running() == null) {
            throw new BadLine("PlaceholderAPI is not installed");
        }
        print("[papi] " + strip(PlaceholderAPI.setPlaceholders(player, text)));
    }

    private void balance(StandInPlayer player) {
        RegisteredServiceProvider<Economy> economy = services.getRegistration(Economy.class);
        if (economy == null) {
            throw new BadLine("Vault is not installed");
        }
        print(String.format(Locale.ROOT, "[balance] %s %.2f", player.getName(), economy.getProvider().getBalance(player)));
    }

    /* ---------- Server ---------- */

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return services;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A snapshot: later joins and quits do not show in it, unlike Bukkit's live unmodifiable
        // view.
        return List.copyOf(online);
    }

    @Override
    public Player getPlayer(String name) {
        for (StandInPlayer player : online) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return online.stream().filter(p -> p.getName().toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT)))
                .min(Comparator.comparingInt(p -> p.getName().length())).orElse(null);
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public Inventory createInventory(InventoryHolder holder, int size) {
        return createInventory(holder, size, "Chest");
    }

    @Override
    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        // The holder is never given to the new Inventory, unlike Bukkit, which keeps it for
        // getHolder.
        if (size <= 0 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chest size must be a multiple of 9 up to 54, not " + size);
        }
        return new Inventory(InventoryType.CHEST, size, title);
    }

    @Override
    public int broadcastMessage(String message) {
        // Only online players receive the message; Bukkit's broadcast also reaches the console.
        List<StandInPlayer> players = List.copyOf(online);
        players.forEach(player -> player.sendMessage(message));
        return players.size();
    }

    /**
     * Runs a plug-in command (name or alias, any case) and sends the usage when it returns false. Unknown:
     * a player is told so, while the console's line is printed as "[server] ran: line".
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        String[] parts = line.split(" ");
        PluginCommand command = parts.length == 0 ? null : getPluginCommand(parts[0]);
        if (command == null) {
            if (sender instanceof Player) {
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
                return false;
            }
            // Unlike Bukkit, which answers an unknown command with an error for any sender, the
            // console's line is only printed and reported as done, so commands the plug-in sends
            // to the server always seem to succeed.
            print("[server] ran: " + line);
            return true;
        }
        if (!command.getPlugin().isEnabled()) {
            // Bukkit throws CommandException for a disabled plug-in's command; here one error line
            // is printed and false returned.
            print("[error] cannot run /" + parts[0] + ": " + command.getPlugin().getName() + " is disabled");
            return false;
        }
        try {
            boolean done = command.getExecutor() != null
                    && command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            if (!done && !command.getUsage().isEmpty()) {
                sender.sendMessage(command.getUsage().replace("<command>", parts[0]));
            }
        } catch (RuntimeException | Error e) {
            // An exception from the executor becomes one error line and the call still returns
            // true; Bukkit wraps it in a CommandException and tells the sender an internal error
            // occurred.
            report(e);
        }
        return true;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }
}
