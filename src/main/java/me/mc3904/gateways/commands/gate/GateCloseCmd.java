/*
 * Closes the open connection of a gate, named in the first argument or else found at the player's
 * location. Closing a named gate needs the admin permission on top of the use permission. Null is
 * returned once the header is sent.
 */
package me.mc3904.gateways.commands.gate;

import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.entity.Player;

public class GateCloseCmd extends CommandFormat
{
	public GateCloseCmd(Gateways plugin)
	{
		super(plugin, 0, "gate", "close");
	}

	@Override
	public String execute(Player p, HashMap<String, String> append, String[] args)
	{
		if(!p.hasPermission("gateways.gate.use"))
			return "You do not have permission to use gates.";
		
		Gate target = null;
		
		// A named gate is closed remotely, which only admins may do, as with opening.
		if(args.length > 0)
		{
			if(!p.hasPermission("gateways.gate.admin"))
				return "You do not have permission to close gates remotely.";
			
			target = plugin.matchGate(args[0]);
		}
		else
		{
			// With no argument, the gate the player stands at is used, and no admin permission is
			// checked.
			target = plugin.getGate(p.getLocation());
		}
		
		if(target == null)
			return "Could not find gate.";
		
		// A gate with no open connection is refused here, so close is only called on an active
		// gate.
		if(!target.isActive())
			return "Gate '" + target.getName() + "' is not active.";
		
		target.close();
		MessageUtil.sendHeader(p, "Connection of gate '" + target.getName() + "' closed.");
		
		return null;
	}
}
