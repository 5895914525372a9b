/*
 * Lists or changes flags on the network found by the first argument. With a single argument, the
 * flags that have values are listed to anyone with the flags permission. Otherwise the flag is
 * matched by label, the player needs OWNER rights and a per-flag permission, and a change that
 * setFlag accepts is saved.
 */
package me.mc3904.gateways.commands.network;

import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.enums.NetworkFlag;
import me.mc3904.gateways.objects.Network;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.entity.Player;

public class NetFlagCmd extends CommandFormat {

	public NetFlagCmd(Gateways plugin) {
		super(plugin, 1, "net", "flag");
	}
	
	public String execute(Player p, HashMap<String, String> append, String[] args) {
		if (!p.hasPermission("gateways.network.flags")) {return "You do not have permission.";}
		
		Network target = null;
		String key = null;
		String flag = null;
		
		target = plugin.matchNetwork(args[0]);

		// Three or more arguments give network, flag and value; exactly two take the flag from
		// args[0] and the value from args[1].
		if (args.length > 2) {
			flag = args[1];
			key = args[2];
		} else if (args.length > 1) {key = args[1];flag = args[0];}
		
		if (target == null) {return "Could not find network";}

		if (flag == null) {
			MessageUtil.sendHeader(p, "Network Flags " + MessageUtil.bracket(target.getName()));
			
			for (NetworkFlag f : NetworkFlag.values()) {
				if (target.getFlag(f) != null) {
					MessageUtil.sendListItem(p, f.getFlag().getLabel() + " " + MessageUtil.bracket(target.getFlag(f).toString()), 1);
				}
			}
			return null;
		} else if (!target.hasPermission(p, MemberType.OWNER)) {
			return "You have no permission to edit this network.";
		}
		
		// The words none or clear, in any case, become a null value, which is passed to setFlag
		// and reported as the flag being cleared.
		if (key.matches("(?i)none|clear")) {
			key = null;
		}
		
		for (NetworkFlag f : NetworkFlag.values()) {
			if (flag.equalsIgnoreCase(f.getFlag().getLabel())) {
				if (!p.hasPermission("gateways.network.flags." + f.getFlag().getLabel().toLowerCase())) {return "You do not have permission.";}
				if (!target.setFlag(f, key)) {return "Invalid flag setting.";}
				if (key != null) {MessageUtil.sendHeader(p, "Network '" + target.getName() + "' flag '" + f.getFlag().getLabel() + "'" + " set to " + key + ".");}
				else {MessageUtil.sendHeader(p, "Network '" + target.getName() + "' flag '" + f.getFlag().getLabel() + "'" + " cleared.");}
				// The network is saved only after setFlag has accepted the value.
				plugin.save(target);
				return null;
			}
		}
		
		return "Flag '" + flag + "' is not a valid flag.";
	}
}
