/*
 * Links a gate to a network after checking the caller's rights over both, the configured caps, the
 * price and the items. The gate's owner must also be a member of the network. Each refusal returns
 * its message before anything changes. The fee and items are taken only after linkNetwork is
 * called, and the network is saved last.
 */
package me.mc3904.gateways.commands.gate;

import java.util.ArrayList;
import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.GatewaysConfig;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.objects.Network;
import me.mc3904.gateways.utils.MessageUtil;
import me.mc3904.gateways.utils.MiscUtil;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GateLinkCmd extends CommandFormat
{
	public GateLinkCmd(Gateways plugin)
	{
		super(plugin, 1, "gate", "link");
	}

	@Override
	public String execute(Player p, HashMap<String, String> append, String[] args)
	{
		if(!p.hasPermission("gateways.gate.edit"))
			return "You do not have permission.";
		
		Gate target = null;
		String key = null;
		
		// With two arguments, the gate is named first and the network second. With one, the gate
		// at the player's location is used.
		if(args.length > 1)
		{
			target = plugin.matchGate(args[0]);
			key = args[1];
		}
		else
		{
			target = plugin.getGate(p.getLocation());
			key = args[0];
		}
		
		if(target == null)
			return "Could not find gate.";
		
		if(!target.hasPermission(p, MemberType.OWNER))
			return "You have no permission to edit this gate.";
		
		Network net = plugin.matchNetwork(key);
		
		if(net == null)
			return "Could not find network.";
		
		if(!net.hasPermission(p, MemberType.MEMBER))
			return "You have no permission to handle linking to this network.";
		
		// Linking twice is refused, judged by the network's own gate list.
		if(net.getGates().contains(target))
			return "Gate is already linked to the given network.";
		
		GatewaysConfig config = plugin.getConfigManager();
		
		// A limit of zero or less turns its cap off.
		if(target.getLinkedNetworks().size() >= config.gate_max_networks && config.gate_max_networks > 0)
			return "Gate is linked to the maximum number of networks.";
		
		// Example: with network_max_size 10, a network holding 10 gates is refused. With 0 the
		// check never refuses.
		if(net.size() >= config.network_max_size && config.network_max_size > 0)
			return "Network holds the maximum number of gates.";
		
		// charge is set only when an economy exists, the price is above zero and the player can
		// pay, so the withdrawal below runs under the same conditions.
		boolean charge = false;
		
		if(plugin.economy != null && config.gate_link_price > 0)
		{
			if(!plugin.economy.has(p.getName(), config.gate_link_price))
				return "A minimum of " + plugin.economy.format(config.gate_link_price) + " is required to link a gate.";
			
			charge = true;
		}
		
		// hasItems has already sent the failure header and the list of missing items, so null is
		// returned and no further error text is added.
		if(!MiscUtil.hasItems(p, config.gate_link_items))
			return null;
		
		target.linkNetwork(net);
		
		if(charge)
			plugin.economy.withdrawPlayer(p.getName(), config.gate_link_price);
		
		p.getInventory().removeItem(new ArrayList<ItemStack>(config.gate_link_items).toArray(new ItemStack[0]));
		
		MessageUtil.sendHeader(p, "Gate " + target.getName() + " linked to network " + net.getName() + ".");
		// The links are written with the network, so the network is saved.
		plugin.save(net);
		
		return null;
	}
}
