package org.bukkit.plugin;

/**
 * Stand-in for a service registration: the object that provides the service.
 */
public class RegisteredServiceProvider<T> {

    private final T provider;

    public RegisteredServiceProvider(final T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return this.provider;
    }
}
