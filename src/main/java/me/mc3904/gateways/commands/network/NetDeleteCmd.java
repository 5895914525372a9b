/*
 * Deletes the network named by the first argument once the player confirms, requiring both the
 * edit permission and OWNER rights on that network.
 */
package me.mc3904.gateways.commands.network;

import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.objects.Network;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.entity.Player;

public class NetDeleteCmd extends CommandFormat {

	public NetDeleteCmd(Gateways plugin) {
		super(plugin, 1, "net", "delete");
	}
	
	public String execute(Player p, HashMap<String, String> append, String[] args) {
		if (!p.hasPermission("gateways.network.edit")) {return "You do not have permission.";}
		
		String apparg = null;
		Network target = null;

		target = plugin.matchNetwork(args[0]);

		if (target == null) {return "Could not find network.";}
		
		if (!target.hasPermission(p, MemberType.OWNER)) {return "You have no permission to edit this network.";}
		
		// On the first pass there is no confirm entry, so the command manager is handed this
		// command, args and append, letting the reply come back later as append's confirm value.
		if ((apparg = append.get("confirm")) == null) {
			plugin.getCommandManager().scheduleGetter(p, "confirm", append, args, this);
			MessageUtil.sendHeader(p, "Are you sure you want to delete the network '" + target.getName() + "'?");
			return null;
		} else if (apparg.matches("(?i)yes|y|true|confirm")) {
			if (plugin.removeNetwork(target)) {
				MessageUtil.sendHeader(p, "Network " + target.getName() + " deleted successfully.");
				return null;
			} else {
				return "Network failed to delete.";
			}
		}

		return "Command was cancelled.";
	}
}
