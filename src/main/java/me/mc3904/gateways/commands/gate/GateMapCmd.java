/*
 * Lists, one line each, the gates that getAvailableGates reports for a gate chosen by name or by
 * the player's location, with an error line when that set is empty.
 */
package me.mc3904.gateways.commands.gate;

import java.util.HashMap;
import java.util.Set;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.entity.Player;

public class GateMapCmd extends CommandFormat
{
	public GateMapCmd(Gateways plugin)
	{
		super(plugin, 0, "gate", "map");
	}

	/**
	 * The gates that can be reached from the named gate, or the one the player stands at, locally
	 * and through its networks.
	 */
	@Override
	public String execute(Player p, HashMap<String, String> append, String[] args)
	{
		if(!p.hasPermission("gateways.gate.use"))
			return "You do not have permission.";
		
		Gate target = (args.length > 0) ? plugin.matchGate(args[0]) : plugin.getGate(p.getLocation());
		
		if(target == null)
			return "Could not find gate.";
		
		// Which gates count as reachable is decided by getAvailableGates; this command only prints
		// the set it returns.
		Set<Gate> available = target.getAvailableGates();
		MessageUtil.sendHeader(p, "Gate Map " + MessageUtil.bracket(target.getName()));
		
		if(available.isEmpty())
			MessageUtil.sendError(p, "No gates can be reached from this gate.", 1);
		
		for(Gate g : available)
			MessageUtil.sendListItem(p, g.getInfoString(), 1);
		
		return null;
	}
}
