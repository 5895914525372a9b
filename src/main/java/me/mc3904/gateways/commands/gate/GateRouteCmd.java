/*
 * Finds a path of gates between two gates, lists it, and offers to search again. Each confirmation
 * reruns execute with the attempt count in append raised by one, so RoutePlanner is asked for a
 * further route on each pass. The route is rebuilt by walking the planner's previous links back to
 * the start.
 */
package me.mc3904.gateways.commands.gate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.commands.CommandFormat;
import me.mc3904.gateways.misc.RoutePlanner;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class GateRouteCmd extends CommandFormat
{	
	public GateRouteCmd(Gateways plugin)
	{
		super(plugin, 1, "gate", "route");
	}

	@Override
	public String execute(Player p, HashMap<String, String> append, String[] args)
	{
		if(!p.hasPermission("gateways.gate.use"))
			return "You do not have permission.";
		
		String apparg = null;
		
        // On a rerun, any answer that is not yes-style ends the command silently with null; a
        // first run has no confirm entry and passes through.
        if((apparg = append.get("confirm")) != null && !apparg.matches("(?i)yes|y|true|confirm"))
			return null;
        
        if(!p.hasPermission("gateways.gate.use"))
			return "You do not have permission.";
		
		Gate from = null;
		Gate to = null;
		int attempt = 0;
		if(args.length > 1)
		{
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
			if((apparg = append.get("attempt")) != null)
	        	attempt = Integer.parseInt(apparg);
			
			RoutePlanner route = RoutePlanner.routePlanner(from, to, attempt);
			
			if(route == null)
			{
				return "No path between gates was found.";
			}
			else
			{
				// Walk the planner chain back to the start, building the route in order
				List<Gate> routelist = new ArrayList<Gate>();
				while(route != null)
				{
					// Inserting at index 0 puts the earlier planner steps first, because the walk
					// reaches the last step first; a chain reached as C, B, A becomes [A, B, C],
					// and the target is added after the seeds.
					routelist.add(0, route.getSeed());
					route = route.getPrevious();
				}
				
				routelist.add(to);
				
				MessageUtil.sendHeader(p, "Route " + MessageUtil.bracket(Integer.toString(routelist.size())));
	            int i = 0;
	            
	            for(Gate g : routelist)
	            {
	                i++;
	                MessageUtil.sendText(p, ChatColor.DARK_GRAY + "<" + Integer.toString(i) + "> " + ChatColor.GRAY + g.getInfoString(), 1);
	            }
	            
	            MessageUtil.sendWarning(p, "To attempt to find another route, enter confirmation:", 2);
	            
	            // Stores the next attempt number, for example 0 becomes 1, so a confirmed rerun
	            // asks the planner for another route.
	            append.put("attempt", Integer.toString(attempt + 1));
				plugin.getCommandManager().scheduleGetter(p, "confirm", append, args, this);
				return null;
			}
		}
	}
}
