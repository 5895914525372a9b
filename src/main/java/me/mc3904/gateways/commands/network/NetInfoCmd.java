/*
 * Looks up a network by the first argument and prints its name and tag string, then the count of
 * its available gates and each gate's info line one level deeper, with an error line when there
 * are none. No membership is needed, only the use permission.
 */
package me.mc3904.gateways.commands.network;

import java.util.HashMap;
import java.util.Set;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.objects.Network;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.entity.Player;

public class NetInfoCmd extends CommandFormat {

	public NetInfoCmd(Gateways plugin) {
		super(plugin, 1, "net", "info");
	}
	
	public String execute(Player p, HashMap<String, String> append, String[] args) {
		if (!p.hasPermission("gateways.net.use")) {return "You do not have permission.";}
		
		Network target = null;
		target = plugin.matchNetwork(args[0]);

		if (target == null) {return "Could not find network.";}
		MessageUtil.sendHeader(p, target.getName() + " " + MessageUtil.bracket("Network") + target.getTagString());
		// The count and the listed gates both come from this one set, so they always agree.
		Set<Gate> available = target.getAvailableGates();
		MessageUtil.sendListItem(p, "Gates " + MessageUtil.bracket(Integer.toString(available.size())), 1);
		if (available.isEmpty()) {
			MessageUtil.sendError(p, "No gates are linked to this network.", 2);
		}
		for (Gate g : available) {
			MessageUtil.sendListItem(p, g.getInfoString(), 2);
		}
		return null;
	}

}
