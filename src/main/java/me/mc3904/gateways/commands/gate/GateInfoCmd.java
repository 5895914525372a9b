/*
 * Prints a gate's name and tag string, then a count of its linked networks with one line per
 * network, or an error line when there are none. Indent levels 1 and 2 nest the networks under the
 * count line.
 */
package me.mc3904.gateways.commands.gate;

import java.util.HashMap;
import java.util.Set;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.objects.Network;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.entity.Player;

public class GateInfoCmd extends CommandFormat
{
	public GateInfoCmd(Gateways plugin)
	{
		super(plugin, 0, "gate", "info");
	}

	/**
	 * The named gate, or the one the player stands at, with the networks it is linked to.
	 */
	@Override
	public String execute(Player p, HashMap<String, String> append, String[] args)
	{
		if(!p.hasPermission("gateways.gate.use"))
			return "You do not have permission.";
		
		// An argument is matched as a gate name; without one, the gate at the player's location is
		// used. Either lookup may give null, which is caught below.
		Gate target = (args.length > 0) ? plugin.matchGate(args[0]) : plugin.getGate(p.getLocation());
		
		if(target == null)
			return "Could not find gate.";
		
		MessageUtil.sendHeader(p, target.getName() + " " + MessageUtil.bracket("Gate") + target.getTagString());
		Set<Network> networks = target.getLinkedNetworks();
		// The count comes from the same set that is listed below, so the number always equals the
		// lines that follow.
		MessageUtil.sendListItem(p, "Networks " + MessageUtil.bracket(Integer.toString(networks.size())), 1);
		
		if(networks.isEmpty())
			MessageUtil.sendError(p, "This gate is not linked to any network.", 2);
		
		for(Network n : networks)
			MessageUtil.sendListItem(p, n.getInfoString(), 2);
		
		return null;
	}
}
