// Stand-in for Bukkit's org.bukkit.command.CommandSender, written from the plug-in's calls.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);
}
