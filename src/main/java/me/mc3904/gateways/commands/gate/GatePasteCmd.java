/*
 * Pastes a gate schematic at the player's position. It uses the configured default schematic
 * unless a name is given as the first argument, in which case that schematic is loaded instead.
 * Admin permission is required.
 */
package me.mc3904.gateways.commands.gate;

import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.schematics.GateSchematic;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.entity.Player;

public class GatePasteCmd extends CommandFormat
{
	public GatePasteCmd(Gateways plugin)
	{
		super(plugin, 0, "gate", "paste");
	}

	@Override
	public String execute(Player p, HashMap<String, String> append, String[] args)
	{
		if(!p.hasPermission("gateways.gate.admin"))
			return "You do not have permission.";
		
		GateSchematic schem = plugin.getConfigManager().gate_schematic;
		
		if(args.length > 0)
		{
			try
			{
				// Any exception while loading gives a failure message naming the schematic, and
				// the configured default is not used in its place.
				schem = GateSchematic.load(args[0]);
			}
			catch(Exception e)
			{
				return "Schematic '" + args[0] + "' failed to load.";
			}
		}
		
		// A null here means no name was given and no default is configured, or the load returned
		// null.
		if(schem == null)
			return "No schematic found.";
		
		schem.paste(p.getLocation());
		MessageUtil.sendHeader(p, "Schematic pasted at current location.");
		
		return null;
	}
}
