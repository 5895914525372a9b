/*
 * Creates a new network owned by the calling player after checking permission, a cap on owned
 * networks, an optional economy price and the required items. Each failure returns its message as
 * a string; on success the network is registered, the price is withdrawn, the configured items are
 * taken from the inventory and a header is sent.
 */
package me.mc3904.gateways.commands.network;

import java.util.ArrayList;
import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.GatewaysConfig;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.objects.Network;
import me.mc3904.gateways.utils.MessageUtil;
import me.mc3904.gateways.utils.MiscUtil;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class NetCreateCmd extends CommandFormat {

	public NetCreateCmd(Gateways plugin) {
		super(plugin, 1, "net", "create");
	}
	
	public String execute(Player p, HashMap<String, String> append, String[] args) {
		if (!p.hasPermission("gateways.network.edit")) {return "You do not have permission.";}
		
		GatewaysConfig config = plugin.getConfigManager();
		int owned = 0;
		for (Network own : plugin.getNetworks()) {
			if (own.hasMembership(p.getName(), MemberType.OWNER)) {owned++;}
		}
		// Counts every network where the player holds OWNER membership; a cap of zero or below
		// disables the limit, so with a cap of 3 a player who already owns 3 is refused.
		if (owned >= config.network_max_owned && config.network_max_owned > 0) {
			return "You currently own the maximum number of networks.";
		}
		PlayerInventory inv = p.getInventory();
		boolean charge = false;
		// Only the balance is checked here and recorded in charge; the withdrawal waits until the
		// network has been added.
		if (plugin.economy != null && config.network_build_price > 0) {
			if (!plugin.economy.has(p.getName(), config.network_build_price)) {
				return "A minimum of " + plugin.economy.format(config.network_build_price) + " is required to create a network.";
			} else {
				charge = true;
			}
		}
		if (!MiscUtil.hasItems(p, config.network_build_items)) {return null;}
		
		Network n = new Network(args[0], plugin);
		n.addMember(p.getName(), MemberType.OWNER);
		
		if (plugin.getNetwork(args[0]) != null) {
			return "A network by that name already exists.";
		}
		
		plugin.addNetwork(n);

		// Charge only once the network has actually been created
		if (charge) {
			plugin.economy.withdrawPlayer(p.getName(), config.network_build_price);
		}

		inv.removeItem(new ArrayList<ItemStack>(config.network_build_items).toArray(new ItemStack[0]));
		
		MessageUtil.sendHeader(p, "Network " + args[0] + " created successfully.");
		
		return null;
	}
}
