// Stand-in for Bukkit's org.bukkit.OfflinePlayer, written from the plug-in's calls.
package org.bukkit;

public class OfflinePlayer {
    private final String name;

    public OfflinePlayer(String name) { this.name = name; }

    public String getName() { return name; }
}
