/*
 * Lists gates that match optional filters, fifteen per page. Each argument of the form key:value
 * sets a filter: m member, o owner, u user, w world name, l local to a gate, n linked network. Any
 * other argument is read as the page number. The filters run one after another, each narrowing the
 * pool left by the previous one, and the final result is split into pages.
 */
package me.mc3904.gateways.commands.gate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.objects.Network;
import me.mc3904.gateways.utils.MessageUtil;
import me.mc3904.gateways.utils.MiscUtil;

import org.bukkit.entity.Player;

public class GateSearchCmd extends CommandFormat
{
	public GateSearchCmd(Gateways plugin)
	{
		super(plugin, 0, "gate", "search");
	}

	@Override
	public String execute(Player p, HashMap<String, String> append, String[] args)
	{
		if(!p.hasPermission("gateways.gate.use"))
			return "You do not have permission.";
		
		String world = null;
		String owner = null;
		String member = null;
		String user = null;
		
		Network network = null;
		Gate localto = null;
		
		int page = 1;
		
		// Filters are given as key:value, anything else is taken as the page number
		for(String arg : args)
		{
			String[] argsplit = arg.split(":");
			
			// An argument with no colon, or with more than one, such as 3 or a:b:c, goes to the
			// page branch, so a:b:c fails as an invalid page number; a single-colon argument with
			// an unknown key is ignored.
			if(argsplit.length == 2)
			{
				if(argsplit[0].equalsIgnoreCase("m"))
					member = argsplit[1];
				if(argsplit[0].equalsIgnoreCase("o"))
					owner = argsplit[1];
				if(argsplit[0].equalsIgnoreCase("u"))
					user = argsplit[1];
				if(argsplit[0].equalsIgnoreCase("w"))
					world = argsplit[1];
				if(argsplit[0].equalsIgnoreCase("l"))
					localto = plugin.matchGate(argsplit[1]);
				if(argsplit[0].equalsIgnoreCase("n"))
					network = plugin.matchNetwork(argsplit[1]);
			}
			else
			{
				try
				{
					page = Integer.parseInt(arg);
				}
				catch(Exception e)
				{
					return "Invalid page number specified.";
				}
			}
		}
		
		// pool is a copy, so filtering never alters the plugin's gate collection; result also
		// starts as the full list, so with no filters every gate is listed.
		List<Gate> pool = new ArrayList<Gate>(plugin.getGates());
		List<Gate> result = new ArrayList<Gate>(pool);
		
		if(world != null)
		{
			result = new ArrayList<Gate>();
			
			for(Gate g : pool)
				if(g.getWorld().getName().equalsIgnoreCase(world))
					result.add(g);
			
			pool = result;
		}
		
		if(member != null)
		{
			result = new ArrayList<Gate>();
			
			for(Gate g : pool)
				if(g.hasMembership(member, MemberType.MEMBER))
					result.add(g);
			
			pool = result;
		}
		
		if(owner != null)
		{
			result = new ArrayList<Gate>();
			
			for(Gate g : pool)
				if(g.hasMembership(owner, MemberType.OWNER))
					result.add(g);
			
			pool = result;
		}
		
		if(user != null)
		{
			result = new ArrayList<Gate>();
			
			for(Gate g : pool)
				if(g.hasMembership(user, MemberType.USER))
					result.add(g);
			
			pool = result;
		}
		
		if(network != null)
		{
			result = new ArrayList<Gate>();
			
			for(Gate g : pool)
				if(g.getLinkedNetworks().contains(network))
					result.add(g);
			
			pool = result;
		}
		
		if(localto != null)
		{
			result = new ArrayList<Gate>();
			
			for(Gate g : pool)
				if(g.isLocalFrom(localto))
					result.add(g);
			
			pool = result;
		}
		
		// result is empty only when no gates exist or a filter removed every gate.
		if(result.isEmpty())
			return "No results found.";
		
		List<List<Gate>> gates = MiscUtil.splitList(result, 15);
		
		// For example, 31 results split into pages of 15 give 3 pages, the last holding one gate,
		// so page 4 or page 0 is refused.
		if(page > gates.size() || page < 1)
			return "Page number does not exist.";
		
		MessageUtil.sendHeader(p, "Gate Search " + MessageUtil.bracket(Integer.toString(page) + "/" + Integer.toString(gates.size())));
		
		// Pages are numbered from 1 for the player, hence page - 1 as the list index.
		for(Gate g : gates.get(page - 1))
			MessageUtil.sendListItem(p, g.getInfoString(), 1);
		
		return null;
	}
}
