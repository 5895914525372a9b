/*
 * Grants a player a membership level on a gate, or changes the level they already hold. With three
 * arguments the first names the gate; otherwise the gate at the caller's location is used, and the
 * last two arguments are the player name and the level. The caller needs the edit permission and
 * owner rights on the gate. Owner grants are capped by the configured gate_max_owned count across
 * all gates.
 */
package me.mc3904.gateways.commands.gate;

import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.GatewaysConfig;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.utils.MessageUtil;
import me.mc3904.gateways.utils.StringUtil;

import org.bukkit.entity.Player;

public class GateMemberAddCmd extends CommandFormat
{
	public GateMemberAddCmd(Gateways plugin)
	{
		super(plugin, 2, "gate", "addmember");
	}

	@Override
	public String execute(Player p, HashMap<String, String> append, String[] args)
	{
		if(!p.hasPermission("gateways.gate.edit"))
			return "You do not have permission.";
		
		Gate target = null;
		String key = null;
		
		GatewaysConfig config = plugin.getConfigManager();
		
		MemberType type = MemberType.USER;
		
		try
		{
			if(args.length > 2)
			{
				target = plugin.matchGate(args[0]);
				key = args[1];
				// valueOf throws on an unknown level name, and a too-short args array throws too,
				// so both cases land in the catch and give the member-type message; for example
				// "owner" upper-cases to OWNER.
				type = MemberType.valueOf(args[2].toUpperCase());
			}
			else
			{
				target = plugin.getGate(p.getLocation());
				key = args[0];
				type = MemberType.valueOf(args[1].toUpperCase());
			}
		}
		catch(Exception e)
		{
			return "Valid member types are USER, MEMBER, and OWNER.";
		}
		
		if(type == MemberType.OWNER)
		{
			int owned = 0;
			
			for(Gate own : plugin.getGates())
				if(own.hasMembership(key, MemberType.OWNER))
					owned++;
			
			// A cap of zero or less means no limit; with a cap of 3, a player who already owns 3
			// gates is refused.
			if(owned >= config.gate_max_owned && config.gate_max_owned > 0)
				return key + " currently owns the maximum number of gates.";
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
			
			// addMember returns the level the player held before, or null if they were new, and
			// that result picks which of the two messages is sent.
			MemberType prev = target.addMember(key, type);
			
			if(prev == null)
				MessageUtil.sendHeader(p, "Player '" + key + "' added as " + StringUtil.decapitalize(type.name()) + " for gate '" + target.getName() + "'.");
			else
				MessageUtil.sendHeader(p, "Player '" + key + "' changed from " + StringUtil.decapitalize(prev.name()) + " to " + StringUtil.decapitalize(type.name()) + " for gate '" + target.getName() + "'.");
		}
		
		return null;
	}
}
