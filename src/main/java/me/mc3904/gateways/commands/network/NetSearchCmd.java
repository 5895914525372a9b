/*
 * Filters the registered networks by optional key:value arguments and shows one page of matches.
 * Each filter narrows the list left by the ones before it, so several filters combine as an
 * intersection; with none, every network is listed.
 */
package me.mc3904.gateways.commands.network;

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

public class NetSearchCmd extends CommandFormat {

	public NetSearchCmd(Gateways plugin) {
		super(plugin, 0, "net", "search");
	}
	
	public String execute(Player p, HashMap<String, String> append, String[] args) {
		if (!p.hasPermission("gateways.net.use")) {return "You do not have permission.";}
		
		String owner = null;
		String user = null;
		String member = null;
		Gate gate = null;
		int page = 1;
		

		// An argument that splits into exactly two parts on ':' sets a filter (g gate, m member, o
		// owner, u user), and unknown keys are ignored. Any other argument, including one with two
		// colons, must parse as the page number or the command fails.
		for (String arg : args) {
			String[] argsplit = arg.split(":");
			if (argsplit.length == 2) {
				if (argsplit[0].equalsIgnoreCase("g")) {gate = plugin.matchGate(argsplit[1]);}
				if (argsplit[0].equalsIgnoreCase("m")) {member = argsplit[1];}
				if (argsplit[0].equalsIgnoreCase("o")) {owner = argsplit[1];}
				if (argsplit[0].equalsIgnoreCase("u")) {user = argsplit[1];}
			} else {
				try {
					page = Integer.parseInt(arg);
				} catch (Exception e) { return "Invalid page number specified."; }
			}
		}
		
		// result starts as the full list so that, with no filters, all networks are returned.
		List<Network> pool = new ArrayList<Network>(plugin.getNetworks());
		List<Network> result = new ArrayList<Network>(pool);
		
		if (member != null) {
			result = new ArrayList<Network>();
			for (Network n : pool) {
				if (n.hasMembership(member, MemberType.MEMBER)) {result.add(n);}
			}
			pool = result;
		}
		
		if (gate != null) {
			result = new ArrayList<Network>();
			for (Network n : pool) {
				if (n.getGates().contains(gate)) {result.add(n);}
			}
			pool = result;
		}
		if (owner != null) {
			result = new ArrayList<Network>();
			for (Network n : pool) {
				if (n.hasMembership(owner, MemberType.OWNER)) {result.add(n);}
			}
			pool = result;
		}
		if (user != null) {
			result = new ArrayList<Network>();
			for (Network n : pool) {
				if (n.hasMembership(user, MemberType.USER)) {result.add(n);}
			}
			pool = result;
		}
		
		if (result.isEmpty()) {return "No results found.";}
		// Results are grouped by splitList with a size of 15, and the page must lie between 1 and
		// the number of groups; page 2 reads the group at index 1.
		List<List<Network>> networks = MiscUtil.splitList(result, 15);
		if (page > networks.size() || page < 1) {return "Page number does not exist.";}
		
		MessageUtil.sendHeader(p, "Network Search " + MessageUtil.bracket(Integer.toString(page) + "/" + Integer.toString(networks.size())));
		
		for (Network n : networks.get(page - 1)) {
			MessageUtil.sendListItem(p, n.getInfoString(), 1);
		}
		
		
		return null;
	}

	
}
