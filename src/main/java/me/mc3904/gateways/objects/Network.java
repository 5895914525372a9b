/*
 * Groups gates under one name with its own flags, ranks and toll; Gate.linkNetwork and
 * unlinkNetwork call addGate and removeGate so each side lists the other. Gate.getNetworkedGates
 * reads getAvailableGates, which passes on only gates flagged VISIBLE. Tags and the info string
 * summarise the flags and gate count for display.
 */
package me.mc3904.gateways.objects;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.enums.GateFlag;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.enums.NetworkFlag;
import me.mc3904.gateways.flags.Flag;
import me.mc3904.gateways.misc.Membership;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Network extends Membership {

	private HashSet<Gate> gates = new HashSet<Gate>();
	private String name;
	private Gateways plugin;
	/**
	 * Holds what copy() returns for each NetworkFlag prototype, filled in the constructor.
	 */
	private Map<NetworkFlag, Flag<?>> flags = new HashMap<NetworkFlag, Flag<?>>();

	public Network(String name, Gateways plugin) {
		this.plugin = plugin;
		this.name = name;
		for (NetworkFlag ft : NetworkFlag.values()) {
			flags.put(ft, ft.getFlag().copy());
		}
	}

	public final Set<Gate> getLinkedGates() {
		return gates;
	}

	public int size() {
		return gates.size();
	}

	public Object getFlag(NetworkFlag f) {
		Flag<?> flag = flags.get(f);
		if (flag == null) return null;
		return flag.getValue();
	}

	public boolean setFlag(NetworkFlag f, String s) {
		Flag<?> flag = flags.get(f);
		return flag.setValue(s);
	}

	public boolean toll(Player user) {
		String buyer = user.getName();
		// Members and owners pass free and false is returned; others pay the price split evenly
		// among owners, so 9 with three owners deposits 3 to each.
		if (hasMembership(buyer, MemberType.MEMBER))
			return false;
		Double price = (Double) getFlag(NetworkFlag.PRICE);
		Set<String> owners = getMembers(MemberType.OWNER);
		Double earning = price / owners.size();
		for (String name : owners) {
			plugin.economy.depositPlayer(name, earning);
		}
		plugin.economy.withdrawPlayer(buyer, price);
		return true;
	}

	public String getTagString() {
		String tags = "";
		String spacer = ChatColor.DARK_GRAY + "|";
		if ((Boolean) getFlag(NetworkFlag.WHITELISTED))
			tags += ChatColor.WHITE + "W" + spacer;
		if (getFlag(NetworkFlag.PASSWORD) != null)
			tags += ChatColor.WHITE + "K" + spacer;
		if ((Boolean) getFlag(NetworkFlag.LOCK))
			tags += ChatColor.WHITE + "L" + spacer;
		if (plugin.economy != null && (Double) getFlag(NetworkFlag.PRICE) > 0)
			tags += ChatColor.WHITE + "T" + spacer;
		if (tags.equals(""))
			return tags;
		// Trimming the last character drops only the trailing bar; a password and a toll give
		// [K|T].
		return (ChatColor.DARK_GRAY + " [" + tags.substring(0, tags.length()-1) + "]");
	}

	public String getInfoString() {
		// The bracket holds the gate count, so a network of three gates shows its name followed by
		// 3 in brackets.
		return (getName() + " " + MessageUtil.bracket(Integer.toString(size())) +
				getTagString());
	}

	public final Set<Gate> getAvailableGates() {
		Set<Gate> results = new HashSet<Gate>();
		for (Gate g : gates){
			if ((Boolean) g.getFlag(GateFlag.VISIBLE))
				results.add(g);
		}
		return results;
	}

	public final Set<Gate> getGates() {
		return gates;
	}

	public boolean addGate(Gate gate) {
		return gates.add(gate);
	}

	public boolean removeGate(Gate gate) {
		return gates.remove(gate);
	}

	public String getName() {
		return this.name;
	}
}
