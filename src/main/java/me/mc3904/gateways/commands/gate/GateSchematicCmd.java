/*
 * Copies the block region between two corners into a gate schematic, saves it under a name and
 * makes it the configured default. The arguments are the x, y and z of each corner in the player's
 * world, followed by the name. The player's location is passed as the schematic's reference point.
 */
package me.mc3904.gateways.commands.gate;

import java.io.IOException;
import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.schematics.GateSchematic;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class GateSchematicCmd extends CommandFormat
{
	public GateSchematicCmd(Gateways plugin)
	{
		super(plugin, 7, "gate", "schematic");
	}
	
	@Override
	public String execute(Player p, HashMap<String, String> append, String[] args)
	{
		if(!p.hasPermission("gateways.admin"))
			return "You do not have permission.";

		// Seven arguments are read: six coordinates in args[0] to args[5], then the name in
		// args[6].
		String name = args[6];
		
		Location one;
		Location two;
		
		try
		{
			one = new Location(p.getWorld(), Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]));
			two = new Location(p.getWorld(), Double.parseDouble(args[3]), Double.parseDouble(args[4]), Double.parseDouble(args[5]));
		}
		catch(Exception e)
		{
			// A non-numeric coordinate makes parseDouble throw, and the command stops before
			// anything is copied.
			return "Location coordinates must be given in number format.";
		}
		
		GateSchematic schem = GateSchematic.copy(one, two, p.getLocation());
		
		if(schem == null)
			return "Schematic imprint failed.";
		
		try
		{
			schem.save(name);
		}
		catch(IOException e)
		{
			return "Could not save schematic file.";
		}
		
		MessageUtil.sendHeader(p, "Schematic saved to '" + name + ".gate'.");
		// The default is replaced only after the save succeeds, so a failed save leaves the
		// previous default schematic in place.
		plugin.getConfigManager().gate_schematic = schem;
		
		return null;
	}
}
