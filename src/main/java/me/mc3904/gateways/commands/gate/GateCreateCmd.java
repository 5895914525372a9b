package me.mc3904.gateways.commands.gate;

import java.util.ArrayList;
import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.GatewaysConfig;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.utils.MessageUtil;
import me.mc3904.gateways.utils.MiscUtil;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Turns the frame the player stands in into a gate he owns. He is charged only after every check
 * passes and the gate is registered.
 */
public class GateCreateCmd extends CommandFormat
{
	public GateCreateCmd(Gateways plugin)
	{
		super(plugin, 1, "gate", "create");
	}

	@Override
	public String execute(Player p, HashMap<String, String> append, String[] args)
	{
		if(!p.hasPermission("gateways.gate.edit"))
			return "You do not have permission.";
		
		GatewaysConfig config = plugin.getConfigManager();
		
		// A gate_max_owned of zero or less means players may own any number of gates.
		int owned = 0;
		
		for(Gate own : plugin.getGates())
			if(own.hasMembership(p.getName(), MemberType.OWNER))
				owned++;
		
		if(owned >= config.gate_max_owned && config.gate_max_owned > 0)
			return "You currently own the maximum number of gates.";
		
		// A taken name is refused before anything is pasted or built.
		if(plugin.getGate(args[0]) != null)
			return "A gate by that name already exists.";
		
		if((config.gate_copy_schematic || config.gate_force_schematic) && config.gate_schematic == null)
			return "Gate creation is disabled, since the gate schematic failed to load.";
		
		boolean charge = false;
		
		if(plugin.economy != null && config.gate_build_price > 0)
		{
			if(!plugin.economy.has(p.getName(), config.gate_build_price))
				return "A minimum of " + plugin.economy.format(config.gate_build_price) + " is required to create a gate.";
			
			charge = true;
		}
		
		if(!MiscUtil.hasItems(p, config.gate_build_items))
			return null;
		
		if(config.gate_copy_schematic)
			config.gate_schematic.paste(p.getLocation());
		
		Gate g = new Gate(plugin, args[0], p.getLocation());
		
		if(!g.hasFrame())
			return "No valid gate frame was found at your location.";
		
		g.addMember(p.getName(), MemberType.OWNER);
		plugin.addGate(g);
		
		// Charge and take the materials only once the gate has actually been created
		if(charge)
			plugin.economy.withdrawPlayer(p.getName(), config.gate_build_price);
		
		p.getInventory().removeItem(new ArrayList<ItemStack>(config.gate_build_items).toArray(new ItemStack[0]));
		
		MessageUtil.sendHeader(p, "Gate " + args[0] + " created successfully.");
		
		return null;
	}
}
