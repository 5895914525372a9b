// Stand-in for Bukkit's org.bukkit.Server, written from the plug-in's calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * This is a class here, whereas Bukkit's Server is an interface.
 */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, World> worlds = new LinkedHashMap<>();

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ServicesManager getServicesManager() { return servicesManager; }
    public Logger getLogger() { return Logger.getLogger("Minecraft"); }
    public OfflinePlayer getOfflinePlayer(String name) { return new OfflinePlayer(name); }
    public World getWorld(String name) { return worlds.get(name); }
    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

    /** The world of that name, made if new. */
    public World addWorld(String name) { return worlds.computeIfAbsent(name, World::new); }
}
