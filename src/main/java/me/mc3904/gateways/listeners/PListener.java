/*
 * Steers portal travel and chat: a player in a gate's portal stays in place unless the gate has an
 * active link, which sends them to the linked gate's exit, and chat the command manager consumes
 * is cancelled.
 */
package me.mc3904.gateways.listeners;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.objects.Gate;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerPortalEvent;

public class PListener extends PlayerListener {

	private Gateways plugin;

	public PListener(Gateways gateways) {
		this.plugin = gateways;
	}

	@Override
	public void onPlayerPortal(PlayerPortalEvent event) {
		Player p = event.getPlayer();
		Gate enter, exit;
		if ((enter = plugin.getGate(p.getLocation())) == null)
			return;
		// With the travel agent off and the target set to the player's own spot, an unlinked gate
		// moves nobody.
		event.useTravelAgent(false);
		event.setTo(p.getLocation());
		if ((exit = enter.getActiveLink()) == null)
			return;
		event.setTo(exit.getExit());
	}

	@Override
	public void onPlayerChat(PlayerChatEvent event) {
		Player p = event.getPlayer();
		if (plugin.getCommandManager().onPlayerChat(p, event.getMessage()))
			event.setCancelled(true);
	}
}
