// Stand-in for Bukkit's org.bukkit.plugin.RegisteredServiceProvider, written from the plug-in's calls.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final T provider;

    public RegisteredServiceProvider(T provider) { this.provider = provider; }

    public T getProvider() { return provider; }
}
