// Stand-in for Bukkit's org.bukkit.plugin.Plugin, written from the plug-in's calls.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface Plugin {
    Server getServer();

    PluginDescriptionFile getDescription();

    void onEnable();

    void onDisable();

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
