/*
 * Finds a chain of gates from an origin to a target by breadth-first search over
 * getAvailableGates, where each RoutePlanner is a path node pointing back to its predecessor; an
 * empty frontier ends the search with null.
 */
package me.mc3904.gateways.misc;

import java.util.LinkedHashSet;
import java.util.Set;

import me.mc3904.gateways.objects.Gate;

public class RoutePlanner {

	private Gate seed = null;
	private RoutePlanner previous = null;

	public RoutePlanner(Gate seed, RoutePlanner previous) {
		this.seed = seed;
		this.previous = previous;
	}

	public Gate getSeed() {
		return seed;
	}

	public RoutePlanner getPrevious() {
		return previous;
	}

	/**
	 * Walks back along this one path, so a gate is kept from repeating within a path but may
	 * appear on several paths.
	 */
	public boolean contains(Gate g) {
		if (seed == g)
			return true;
		if (previous == null)
			return false;
		return previous.contains(g);
	}

	public static RoutePlanner routePlanner(Gate origin, Gate target, int attempt) {
		Set<RoutePlanner> start = new LinkedHashSet<RoutePlanner>();
		start.add(new RoutePlanner(origin, null));
		return recursiveRoutePlanner(start, target, attempt);
	}

	private static RoutePlanner recursiveRoutePlanner(Set<RoutePlanner> current, Gate target, int attempt) {
		if (current.isEmpty())
			return null;
		Set<RoutePlanner> found = new LinkedHashSet<RoutePlanner>();
		for (RoutePlanner rs : current) {
			for (Gate g : rs.getSeed().getAvailableGates()) {
				// The attempt count skips that many earlier hits, so attempt 0 returns the first
				// route found and attempt 1 the second; the returned node ends at the gate just
				// before the target.
				if (g == target) {
					if (attempt <= 0)
						return rs;
					else
						attempt--;
				} else if (!rs.contains(g))
					found.add(new RoutePlanner(g, rs));
			}
		}
		return recursiveRoutePlanner(found, target, attempt);
	}
}
