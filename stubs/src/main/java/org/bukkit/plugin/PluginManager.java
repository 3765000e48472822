package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Stand-in for the plug-in manager: knows the plug-ins by name, enables and disables them, and
 * passes each event to the {@link EventHandler} methods that take its type.
 */
public class PluginManager {

    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private final Set<Plugin> enabled = ConcurrentHashMap.newKeySet();
    private final Map<Listener, Plugin> listeners = new ConcurrentHashMap<>();

    public Plugin getPlugin(final String name) {
        return this.plugins.get(name);
    }

    public void addPlugin(final Plugin plugin) {
        this.plugins.put(plugin.getName(), plugin);
    }

    public boolean isPluginEnabled(final Plugin plugin) {
        return this.enabled.contains(plugin);
    }

    public void enablePlugin(final Plugin plugin) {
        Bukkit.getServer().print("[INFO] Enabling " + plugin.getName());
        this.enabled.add(plugin);
        plugin.onEnable();
    }

    public void disablePlugin(final Plugin plugin) {
        if (this.enabled.remove(plugin)) {
            Bukkit.getServer().print("[INFO] Disabling " + plugin.getName());
            plugin.onDisable();
            // Scheduled tasks and services stay; Bukkit also cancels and unregisters them.
            this.listeners.values().removeIf(plugin::equals);
        }
    }

    public void disablePlugins() {
        this.plugins.values().forEach(this::disablePlugin);
    }

    public void registerEvents(final Listener listener, final Plugin plugin) {
        this.listeners.put(listener, plugin);
    }

    public void callEvent(final Event event) {
        this.listeners.keySet().forEach(listener -> {
            // Only public methods are searched, at every call; Bukkit also finds the listener
            // class's non-public handlers when it registers.
            for (final Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (final IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
