/*
 * Deletes a gate once its owner confirms in chat. The first run finds no "confirm" entry, so it
 * hands itself to the command manager and asks. The player's next chat line is stored under
 * "confirm", and execute runs again with the same arguments, repeating the checks before closing
 * and removing the gate.
 */
package me.mc3904.gateways.commands.gate;

import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.entity.Player;

public class GateDeleteCmd extends CommandFormat
{
	public GateDeleteCmd(Gateways plugin)
	{
		super(plugin, 1, "gate", "delete");
	}

	@Override
	public String execute(Player p, HashMap<String, String> append, String[] args)
	{
		if(!p.hasPermission("gateways.gate.edit"))
			return "You do not have permission.";
		
		String apparg = null;
		Gate target = plugin.matchGate(args[0]);
		
		if(target == null)
			return "Could not find gate.";
		
		if(!target.hasPermission(p, MemberType.OWNER))
			return "You have no permission to edit this gate.";
		
		if((apparg = append.get("confirm")) == null)
		{
			plugin.getCommandManager().scheduleGetter(p, "confirm", append, args, this);
			MessageUtil.sendHeader(p, "Are you sure you want to delete the gate '" + target.getName() + "'?");
			return null;
		}
		
		// The reply must match as a whole, in any case: "Y" or "Confirm" goes ahead, while "yes
		// please" cancels.
		if(!apparg.matches("(?i)yes|y|true|confirm"))
			return "Command was cancelled.";
		
		// An open connection is closed first, so no portal blocks are left behind.
		target.close();
		
		if(!plugin.removeGate(target))
			return "Gate failed to delete.";
		
		MessageUtil.sendHeader(p, "Gate " + target.getName() + " deleted successfully.");
		
		return null;
	}
}
