/*
 * Adds or changes a player's membership in a network, taking the network, the player name and a
 * member type as its three arguments. The caller needs OWNER rights on the network, and the name
 * must resolve through the server's offline player lookup. The message then reports whether a new
 * member was added or an existing role changed.
 */
package me.mc3904.gateways.commands.network;

import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.GatewaysConfig;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.objects.Network;
import me.mc3904.gateways.utils.MessageUtil;
import me.mc3904.gateways.utils.StringUtil;

import org.bukkit.entity.Player;

public class NetMemberAddCmd extends CommandFormat {

	public NetMemberAddCmd(Gateways plugin) {
		super(plugin, 3, "net", "addmember");
	}
	
	public String execute(Player p, HashMap<String, String> append, String[] args) {
		if (!p.hasPermission("gateways.net.create")) {return "You do not have permission.";}
		
		Network target = null;
		String key = null;
		GatewaysConfig config = plugin.getConfigManager();
		MemberType type = MemberType.USER;

		// Any exception here, such as an unknown type name from valueOf, returns the list of valid
		// types.
		try {
			target = plugin.matchNetwork(args[0]);
			key = args[1];
			type = MemberType.valueOf(args[2].toUpperCase());
		} catch (Exception e) {return "Valid member types are USER, MEMBER, and OWNER.";}
		
		// Granting OWNER counts the networks the named player already owns against gate_max_owned,
		// where zero or below means no cap.
		if (type == MemberType.OWNER) {
			int owned = 0;
			for (Network own : plugin.getNetworks()) {
				if (own.hasMembership(key, MemberType.OWNER)) {owned++;}
			}
			if (owned >= config.gate_max_owned && config.gate_max_owned > 0) {
				return key + " currently owns the maximum number of gates.";
			}
		}
		
		if (target == null) {return "Could not find network.";}
		
		if (!target.hasPermission(p, MemberType.OWNER)) {return "You have no permission to edit this network.";}
		
		if (plugin.getServer().getOfflinePlayer(key) == null) {return "Player '" + key + "' does not exist.";}
			
		// addMember returns the earlier type, or null for a new member, and that choice picks the
		// message.
		MemberType prev = target.addMember(key, type);
		if (prev == null) {
			MessageUtil.sendHeader(p, "Player '" + key + "' added as " + StringUtil.decapitalize(type.name()) + " for network '" + target.getName() + "'.");
		} else {
			MessageUtil.sendHeader(p, "Player '" + key + "' changed from " + StringUtil.decapitalize(prev.name()) + " to " + StringUtil.decapitalize(type.name()) + " for network '" + target.getName() + "'.");
		}
		
		return null;
	}
}
