// Stand-in for Bukkit's org.bukkit.Bukkit, written from the plug-in's calls.
package org.bukkit;

import java.util.logging.Logger;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }
    /**
     * Bukkit refuses to set a second server, but this stub replaces it.
     */
    public static void setServer(Server s) { server = s; }
    public static World getWorld(String name) { return server.getWorld(name); }
    public static Logger getLogger() { return server.getLogger(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
}
