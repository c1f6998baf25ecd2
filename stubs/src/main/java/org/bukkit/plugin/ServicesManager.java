// Stand-in for the Bukkit API, written for Classroom's tests: only the members the plug-in calls.
package org.bukkit.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new ConcurrentHashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin) {
        // Overwrites; Bukkit keeps every provider, ranked by priority.
        providers.put(service, new RegisteredServiceProvider<>(service, provider, plugin));
    }

    public void unregisterAll(Plugin plugin) {
        providers.values().removeIf(registration -> registration.getPlugin() == plugin);
    }

    /** The provider registered for the service, or null. */
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }
}
