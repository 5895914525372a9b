/*
 * Removes a player's membership from a gate. With two arguments the first names the gate; with
 * one, the gate at the caller's location is used and the argument is the player name. The caller
 * needs the edit permission and owner rights on the gate.
 */
package me.mc3904.gateways.commands.gate;

import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.entity.Player;

public class GateMemberRemoveCmd extends CommandFormat
{
	public GateMemberRemoveCmd(Gateways plugin)
	{
		super(plugin, 1, "gate", "removemember");
	}

	@Override
	public String execute(Player p, HashMap<String, String> append, String[] args)
	{
		if(!p.hasPermission("gateways.gate.edit"))
			return "You do not have permission.";
		
		Gate target = null;
		String key = null;
		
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
		{
			return "Could not find gate.";
		}
		else if(!target.hasPermission(p, MemberType.OWNER))
		{
			return "You have no permission to edit this gate.";
		}
		else
		{
			if(plugin.getServer().getOfflinePlayer(key) == null)
				return "Player '" + key + "' does not exist.";
			
			// A non-null result means the player held a membership that is now gone; null is
			// reported back as not having been a member.
			if(target.removeMember(key) != null)
				MessageUtil.sendHeader(p, "Player '" + key + "' removed from membership of gate '" + target.getName() + "'.");
			else
				return "Player '" + key + "' was not a member of gate '" + target.getName() + "'.";
		}
		
		return null;
	}
}
