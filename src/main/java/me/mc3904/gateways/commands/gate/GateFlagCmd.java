/*
 * Lists a gate's flags, or sets or clears one of them. The number of arguments decides which gate
 * is meant and whether a flag is being set. Listing needs only the general flags permission.
 * Setting also needs ownership of the gate and the permission named after the flag's lowercased
 * label, and a successful change is saved at once.
 */
package me.mc3904.gateways.commands.gate;

import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.enums.GateFlag;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.entity.Player;

public class GateFlagCmd extends CommandFormat
{
	public GateFlagCmd(Gateways plugin)
	{
		super(plugin, 0, "gate", "flag");
	}

	@Override
	public String execute(Player p, HashMap<String, String> append, String[] args)
	{
		if(!p.hasPermission("gateways.gate.flags"))
			return "You do not have permission.";
		
		Gate target = null;
		String key = null;
		String flag = null;
		
		// The gate is named first, or is the one the player stands at; a flag and its value may
		// follow.
		if(args.length > 2)
		{
			target = plugin.matchGate(args[0]);
			flag = args[1];
			key = args[2];
		}
		else if(args.length > 1)
		{
			target = plugin.getGate(p.getLocation());
			flag = args[0];
			key = args[1];
		}
		else if(args.length > 0)
		{
			target = plugin.matchGate(args[0]);
		}
		else
		{
			target = plugin.getGate(p.getLocation());
		}
		
		if(target == null)
			return "Could not find gate.";
		
		if(flag == null)
		{
			MessageUtil.sendHeader(p, "Gate Flags " + MessageUtil.bracket(target.getName()));
			
			// Flags whose value is null are left out of the list.
			for(GateFlag f : GateFlag.values())
				if(target.getFlag(f) != null)
					MessageUtil.sendListItem(p, f.getFlag().getLabel() + " " + MessageUtil.bracket(target.getFlag(f).toString()), 1);
			
			return null;
		}
		
		if(!target.hasPermission(p, MemberType.OWNER))
			return "You have no permission to edit this gate.";
		
		// "none" or "clear" in any case puts the flag's default back.
		if(key.matches("(?i)none|clear"))
			key = null;
		
		for(GateFlag f : GateFlag.values())
		{
			if(flag.equalsIgnoreCase(f.getFlag().getLabel()))
			{
				if(!p.hasPermission("gateways.gate.flags." + f.getFlag().getLabel().toLowerCase()))
					return "You do not have permission.";
				
				// A value that setFlag refuses ends the command before anything is saved.
				if(!target.setFlag(f, key))
					return "Invalid flag setting.";
				
				if(key != null)
					MessageUtil.sendHeader(p, "Gate '" + target.getName() + "' flag '" + f.getFlag().getLabel() + "' set to " + key + ".");
				else
					MessageUtil.sendHeader(p, "Gate '" + target.getName() + "' flag '" + f.getFlag().getLabel() + "' cleared.");
				
				plugin.save(target);
				return null;
			}
		}
		
		return "Flag '" + flag + "' is not a valid flag.";
	}
}
