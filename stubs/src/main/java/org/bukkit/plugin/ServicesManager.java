package org.bukkit.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the services manager: one provider for each service type.
 */
public class ServicesManager {

    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new ConcurrentHashMap<>();

    public <T> void register(final Class<T> service, final T provider) {
        // A later provider replaces the earlier one here; Bukkit keeps all and serves the one of
        // highest priority.
        this.providers.put(service, new RegisteredServiceProvider<>(provider));
    }

    /**
     * The registration of that service, or null where none is registered.
     */
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(final Class<T> service) {
        return (RegisteredServiceProvider<T>) this.providers.get(service);
    }
}
