/*
 * Keeps a map of player names to ranks for gates and networks; rank checks are hierarchical
 * through MemberType, so an owner passes member and user checks, while getMembers matches a rank
 * exactly.
 */
package me.mc3904.gateways.misc;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.mc3904.gateways.enums.MemberType;

import org.bukkit.entity.Player;

public abstract class Membership {

	HashMap<String, MemberType> members = new HashMap<String, MemberType>();

	public Set<String> getMembers(MemberType type) {
		Set<String> result = new HashSet<String>();
		for (String name : members.keySet()) {
			if (members.get(name).equals(type))
				result.add(name);
		}
		return result;
	}

	public boolean hasPermission(Player p, MemberType type) {
		// Holders of gateways.admin pass every rank check without being in the map.
		if (p.hasPermission("gateways.admin"))
			return true;
		return hasMembership(p.getName(), type);
	}

	public boolean hasMembership(String name, MemberType type) {
		MemberType found = members.get(name);
		if (found != null)
			return found.hasMembership(type);
		else
			return false;
	}

	/**
	 * Returns the rank the name held before, or null if it was new.
	 */
	public MemberType addMember(String name, MemberType type) {
		return members.put(name, type);
	}

	public MemberType removeMember(String name) {
		return members.remove(name);
	}
}
