/*
 * Decides whether one gate may connect to another and what the connection costs a player. Each
 * check returns null on success or a message describing the first rule that failed. Gates in the
 * source's local set connect directly. Any other pair needs a network that holds both gates and
 * passes the network rules, and getBestConnection finds one. Permission and price checks use that
 * same network choice.
 */
package me.mc3904.gateways.utils;

import java.util.HashSet;
import java.util.Set;

import me.mc3904.gateways.enums.GateFlag;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.enums.NetworkFlag;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.objects.Network;

import org.bukkit.entity.Player;

public class GateUtil {
	
	/**
	 * Null and self-link tests come first, because every later test calls methods on both gates.
	 * Only the first failing rule's message is returned.
	 */
	public static String checkGateConnection(Gate from, Gate to){
		if (to == null) return "Target gate does not exist.";
		if (from == null) return "Source gate does not exist.";
		if (from == to) return "Gate cannot link to itself.";
		
		if (to.isActive()) return "Target gate is already active.";
		if (((Boolean)from.getFlag(GateFlag.LOCK))) return "Source gate is locked.";
		if (!((Boolean)from.getFlag(GateFlag.USABLE))) return "Source gate cannot handle outgoing connections.";
		if (from.isActive()) return "Source gate is already active.";
		if (((Boolean)to.getFlag(GateFlag.LOCK))) return "Target gate is locked.";
		if (!((Boolean)to.getFlag(GateFlag.VISIBLE))) return "Target gate is not visible.";
		if (!from.hasFrame()) return "Source gate frame is damaged or missing";
		if (!to.hasFrame()) return "Target gate frame is damaged or missing";
		// A local target needs no network. Otherwise at least one linking network must pass
		// checkNetworkConnection.
		Set<Gate> local = from.getLocalGates();
		if (!local.contains(to))
			if (GateUtil.getBestConnection(from, to) == null)
				return "Source gate has no valid path to target.";
			
		return null;
	}
	
	public static String checkNetworkConnection(Gate from, Gate to, Network n){
		if (((Boolean)n.getFlag(NetworkFlag.LOCK))) return "Network is locked.";
		// Worlds are compared by reference. Gates in the same world pass even when MULTIWORLD is
		// off.
		if (!((Boolean)n.getFlag(NetworkFlag.MULTIWORLD)) && from.getWorld() != to.getWorld()) return "Network does not allow connections to other worlds.";
		return null;
	}
	
	public static String checkPermission(Gate from, Gate to, Player p){
		Set<Gate> local = from.getLocalGates();
		// Network membership is checked only for non-local targets. A non-member is refused only
		// when the network is whitelisted, and the same rule applies to each gate's WHITELIST
		// flag.
		if (!local.contains(to)){
			Network net = GateUtil.getBestConnection(from, to);
			if (net == null) return "Source gate has no valid path to target.";
			if (!net.hasMembership(p.getName(), MemberType.USER)) 
				if (((Boolean)net.getFlag(NetworkFlag.WHITELISTED))) return "You have no permission to use that network.";
		}
		if (!from.hasMembership(p.getName(), MemberType.USER)) 
			if (((Boolean)from.getFlag(GateFlag.WHITELIST))) 
				return "You have no permission to operate the source gate.";
		if (!to.hasMembership(p.getName(), MemberType.USER)) 
			if (((Boolean)to.getFlag(GateFlag.WHITELIST))) 
				return "You have no permission to operate the target gate.";
		return null;
	}
	
	public static Network getBestConnection(Gate from, Gate to){
		// The set is a HashSet, so when several networks pass, which one is returned depends on
		// iteration order, not on any ranking.
		for (Network nw : GateUtil.getLinkingNetworks(from, to))
			if (GateUtil.checkNetworkConnection(from, to, nw) == null)
				return nw;
		return null;
	}
	
	/**
	 * Each of the source gate, the target gate and the chosen network adds its PRICE unless the
	 * player is a MEMBER of it. Example: source 2.0, target 3.0 (player is a member), network 1.0
	 * gives 3.0. The network is looked up even for local pairs, so a local pair that also shares a
	 * network pays that network's price.
	 */
	public static Double getConnectionPrice(Gate from, Gate to, Player p){
		String player = p.getName();
		Double price = 0.0;
		if (!from.hasMembership(player, MemberType.MEMBER)) 
			price += ((Double)from.getFlag(GateFlag.PRICE));
		if (!to.hasMembership(player, MemberType.MEMBER)) 
			price += ((Double)to.getFlag(GateFlag.PRICE));
		Network n = GateUtil.getBestConnection(from, to);
		if (n != null)
			if (!n.hasMembership(p.getName(), MemberType.MEMBER)) 
				price += ((Double)n.getFlag(NetworkFlag.PRICE));
		return price;
	}
	
	/**
	 * Keeps the source gate's linked networks that also list the target. The result is empty when
	 * none do.
	 */
	public final static Set<Network> getLinkingNetworks(Gate from, Gate to){
		Set<Network> results = new HashSet<Network>();
		for (Network n : from.getLinkedNetworks())
			if (n.getGates().contains(to))
				results.add(n);
		return results;
	}

}
