/*
 * Removes a gate's link to a named network and then saves the gate. With two arguments the first
 * names the gate; with one, the gate at the caller's location is used and the argument names the
 * network. The caller needs the edit permission, owner rights on the gate and member rights on the
 * network. The gate must currently be in the network's gate list.
 */
package me.mc3904.gateways.commands.gate;

import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.objects.Network;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.entity.Player;

public class GateUnlinkCmd extends CommandFormat
{
	public GateUnlinkCmd(Gateways plugin)
	{
		super(plugin, 1, "gate", "unlink");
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
			Network net = null;
			
			net = plugin.matchNetwork(key);
			
			if(net == null)
			{
				return "Could not find network.";
			}
			else if(!net.hasPermission(p, MemberType.MEMBER))
			{
				return "You have no permission to handle linking to this network.";
			}
			else if(!net.getGates().contains(target))
			{
				return "Gate was not linked to the given network.";
			}
			else
			{
				target.unlinkNetwork(net);
				MessageUtil.sendHeader(p, "Gate " + target.getName() + " unlinked from network " + net.getName() + ".");
				// Only the gate is passed to save after the unlink; the network object is not
				// saved here.
				plugin.save(target);
			}
		}
		
		return null;
	}
}
