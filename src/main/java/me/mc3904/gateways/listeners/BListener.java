/*
 * Keeps the world from altering portal blocks that belong to a gate: physics updates and block
 * breaks on a PORTAL block are cancelled when the plugin finds a gate at that block's location,
 * and left alone otherwise.
 */
package me.mc3904.gateways.listeners;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.objects.Gate;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPhysicsEvent;

public class BListener extends BlockListener {

	private Gateways plugin;

	public BListener(Gateways gateways) {
		this.plugin = gateways;
	}

	@Override
	public void onBlockPhysics(BlockPhysicsEvent event) {
		Block b = event.getBlock();
		// Checking the type first avoids a gate lookup for every non-portal block update.
		if (b.getType() != Material.PORTAL)
			return;
		Gate gate = plugin.getGate(b.getLocation());
		if (gate == null)
			return;
		event.setCancelled(true);
	}

	public void onBlockBreak(BlockBreakEvent event) {
		Block b = event.getBlock();
		if (b.getType() != Material.PORTAL)
			return;
		if (plugin.getGate(b.getLocation()) == null)
			return;
		event.setCancelled(true);
	}
}
