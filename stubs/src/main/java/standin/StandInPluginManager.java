// Stand-in server, written for Classroom's tests: runs one plug-in against the stand-in API.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

final class StandInPluginManager implements PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority,
            boolean ignoreCancelled, long order) {
    }

    private final StandInServer server;
    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private final Set<Plugin> enabled = ConcurrentHashMap.newKeySet();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final AtomicLong order = new AtomicLong();

    StandInPluginManager(StandInServer server) {
        this.server = server;
    }

    void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, so a non-public @EventHandler is skipped silently;
        // Bukkit also registers the listener class's own non-public handlers.
        Method[] methods = listener.getClass().getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.isBridge() || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            method.setAccessible(true);
            handlers.add(new Handler(plugin, listener, method, annotation.priority(), annotation.ignoreCancelled(),
                    order.getAndIncrement()));
        }
    }

    /**
     * There is no thread check: asynchronous events run on the caller, where Bukkit throws
     * IllegalStateException for one fired from its main thread.
     */
    @Override
    public void callEvent(Event event) {
        List<Handler> matching = handlers.stream()
                .filter(handler -> handler.method().getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(Handler::priority).thenComparingLong(Handler::order))
                .toList();
        for (Handler handler : matching) {
            if (handler.ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                server.report(e.getCause());
            } catch (ReflectiveOperationException | RuntimeException e) {
                server.report(e);
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return name == null ? null : plugins.get(name);
    }

    @Override
    public boolean isPluginEnabled(Plugin plugin) {
        return enabled.contains(plugin);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (enabled.add(plugin)) {
            try {
                plugin.onEnable();
            } catch (Throwable t) {
                server.report(t);
            }
        }
    }

    /** Calls onDisable and drops the plug-in's handlers and services; it stays known to getPlugin. */
    @Override
    public void disablePlugin(Plugin plugin) {
        // Unlike Bukkit, the plug-in's scheduled tasks are not cancelled, so queued ones still run
        // at the next drain.
        if (enabled.remove(plugin)) {
            try {
                plugin.onDisable();
            } catch (Throwable t) {
                server.report(t);
            }
            handlers.removeIf(handler -> handler.plugin() == plugin);
            server.getServicesManager().unregisterAll(plugin);
        }
    }
}
