/*
 * Opens a timed connection from a source gate to a target gate. Up to four checks can pause the
 * command: the source password, the target password, the network password when the gates are not
 * local to each other, and a price confirmation when an economy is present. Each check prompts the
 * player, schedules a getter and returns, and the answer is then looked for in append under pw,
 * pw2, npw or price. Every rerun starts from the top, so answers already given must stay in
 * append. Once the gate opens, a delayed task closes the source gate again.
 */
package me.mc3904.gateways.commands.gate;

import java.util.HashMap;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.enums.GateFlag;
import me.mc3904.gateways.enums.NetworkFlag;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.objects.Network;
import me.mc3904.gateways.utils.GateUtil;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class GateOpenCmd extends CommandFormat
{
	public GateOpenCmd(Gateways plugin)
	{
		super(plugin, 1, "gate", "open");
	}

	@Override
	public String execute(Player p, HashMap<String, String> append, String[] args)
	{
		String apparg = null;
		
		if(!p.hasPermission("gateways.gate.use"))
			return "You do not have permission to use gates.";
		
		Gate from = null;
		Gate to = null;
		// Naming both gates opens a gate remotely, which needs the admin permission; with one
		// argument the source is the gate the player stands at.
		if(args.length > 1)
		{
			if(!p.hasPermission("gateways.gate.admin"))
				return "You do not have permission to open gates remotely.";
			
			from = plugin.matchGate(args[0]);
			to = plugin.matchGate(args[1]);
		}
		else
		{
			from = plugin.getGate(p.getLocation());
			to = plugin.matchGate(args[0]);
		}
		
		if(from == null)
		{
			return "Source gate could not be found.";
		}
		else if(to == null)
		{
			return "Target gate could not be found.";
		}
		else
		{
			String password = (String) from.getFlag(GateFlag.PASSWORD);
			if(password != null)
			{
				if((apparg = append.get("pw")) == null)
				{
					MessageUtil.sendHeader(p, "Source gate '" + from.getName() + "' requires a password. Enter password:");
					// Returning null ends this pass without an error message; the password is
					// compared once append carries pw on a later run.
					plugin.getCommandManager().scheduleGetter(p, "pw", append, args, this);
					return null;
				}
				
				if(!apparg.equals(password))
					return "Incorrect password.";
			}
			
			String password2 = (String) to.getFlag(GateFlag.PASSWORD);
			if(password2 != null)
			{
				if((apparg = append.get("pw2")) == null)
				{
					MessageUtil.sendHeader(p, "Target gate '" + to.getName() + "' requires a password. Enter password:");
					plugin.getCommandManager().scheduleGetter(p, "pw2", append, args, this);
					return null;
				}
				
				if(!apparg.equals(password2))
					return "Incorrect password.";
			}
			
			Network n = GateUtil.getBestConnection(from, to);
			
			// Network permission and password only apply when the target is not local from the
			// source and a best connection exists.
			if(!to.isLocalFrom(from))
			{
				if(n != null)
				{
					if(!p.hasPermission("gateways.net.use"))
						return "You do not have permission to use networks.";
					
					password = (String) n.getFlag(NetworkFlag.PASSWORD);
					if(password != null)
					{
						if((apparg = append.get("npw")) == null)
						{
							MessageUtil.sendHeader(p, "Network '" + n.getName() + "' requires a password. Enter password:");
							plugin.getCommandManager().scheduleGetter(p, "npw", append, args, this);
							return null;
						}
						
						if(!apparg.equals(password))
							return "Incorrect password.";
					}
				}
			}
			
			if(plugin.economy != null)
			{
				Double price = GateUtil.getConnectionPrice(from, to, p);
				
				if(price > 0)
				{
					if((apparg = append.get("price")) == null)
					{
						MessageUtil.sendHeader(p, "Connection '" + from.getName() + "' to '" + to.getName() + "' will cost $" + price.toString() + ". Confirm?:");
						plugin.getCommandManager().scheduleGetter(p, "price", append, args, this);
						return null;
					}
					
					// Any answer other than yes, y, true or confirm, in any letter case, cancels
					// the command before money is checked.
					if(!apparg.matches("(?i)yes|y|true|confirm"))
						return "Command was cancelled.";
					
					if(!plugin.economy.has(p.getName().toLowerCase(), price))
						return "You cannot afford this connection.";
					
					// The quoted price is only used for the affordability check; the charges
					// themselves are made by each toll call, on source, target and, if present,
					// the network.
					from.toll(p);
					to.toll(p);
					if(n != null)
						n.toll(p);
				}
			}
			
			// open returns null on success or an error message, which becomes this command's
			// result unchanged.
			String error = from.open(to, p);
			
			if(error == null)
			{
				MessageUtil.sendHeader(p, "Connection to gate '" + to.getName() + "' opened.");
				// from is assigned in two branches, so it is not effectively final and the
				// anonymous Runnable needs this final copy.
				final Gate pointer = from;
				// Close the connection again after the configured number of seconds
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					@Override
					public void run() {
						pointer.close();
					}
				}, 20*plugin.getConfigManager().gate_connection_time);
			}
			
			return error;
		}
	}
}
