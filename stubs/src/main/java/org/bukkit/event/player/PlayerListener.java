// Stand-in for Bukkit's org.bukkit.event.player.PlayerListener, written from the plug-in's calls.
package org.bukkit.event.player;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener {
    public void onPlayerChat(PlayerChatEvent event) {}

    public void onPlayerPortal(PlayerPortalEvent event) {}
}
