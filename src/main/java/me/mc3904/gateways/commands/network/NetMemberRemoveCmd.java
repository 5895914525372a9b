/*
 * Removes a named player from a network's membership, given the network and the player name; the
 * caller needs the edit permission and OWNER rights on that network.
 */
package me.mc3904.gateways.commands.network;

import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.objects.Network;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.entity.Player;

public class NetMemberRemoveCmd extends CommandFormat {

	public NetMemberRemoveCmd(Gateways plugin) {
		super(plugin, 2, "net", "removemember");
	}
	
	public String execute(Player p, HashMap<String, String> append, String[] args) {
		if (!p.hasPermission("gateways.net.edit")) {return "You do not have permission.";}
		
		Network target = null;
		String key = null;

		target = plugin.matchNetwork(args[0]);
		key = args[1];
		
		if (target == null) {return "Could not find network.";}
		
		if (!target.hasPermission(p, MemberType.OWNER)) {return "You have no permission to edit this network.";}
		
		// The name must resolve through the server's offline player lookup before any change is
		// made.
		if (plugin.getServer().getOfflinePlayer(key) == null) {return "Player '" + key + "' does not exist.";}
			
		// A null result from removeMember is reported as the player not being a member.
		if (target.removeMember(key) != null) {
			MessageUtil.sendHeader(p, "Player '" + key + "' removed from membership of network '" + target.getName() + "'.");
		} else {
			return "Player '" + key + "' was not a member of network '" + target.getName() + "'.";
		}
		
		return null;
	}
}
