package me.mc3904.gateways.utils;

import java.util.ArrayList;
import java.util.List;

import me.mc3904.gateways.enums.GateFlag;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.enums.NetworkFlag;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.objects.Network;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

/**
 * Static helpers that turn gates, networks, locations and items into strings and values inside a
 * Bukkit ConfigurationSection.
 */
public class YamlWriteUtil {

	/**
	 * The world is written by name and each coordinate as a key=value entry, so the location must
	 * have a non-null world; e.g. world "w1" at 10.5 gives entries starting "w=w1", "x=10.5".
	 */
	public static String writeLocation(Location loc) {
		List<String> list = new ArrayList<String>();
		list.add("w=" + loc.getWorld().getName());
		list.add("x=" + Double.toString(loc.getX()));
		list.add("y=" + Double.toString(loc.getY()));
		list.add("z=" + Double.toString(loc.getZ()));
		list.add("pitch=" + Float.toString(loc.getPitch()));
		list.add("yaw=" + Float.toString(loc.getYaw()));
		return StringUtil.compileList(list);
	}

	public static String writeItemStack(ItemStack item) {
		// Only the numeric type id and amount are kept, so 64 of id 1 gives "1,64"; any other item
		// data is dropped.
		return item.getTypeId() + "," + item.getAmount();
	}

	public static void writeGate(Gate g, ConfigurationSection gates) {
		// A missing parent section writes nothing; an existing section for this gate name is
		// reused, so its other keys survive.
		if (gates == null)
			return;
		ConfigurationSection sec = gates.getConfigurationSection(g.getName());
		if (sec == null)
			sec = gates.createSection(g.getName());

		sec.set("seed", writeLocation(g.getExit()));
		// Each MemberType gets its own lowercase key, written even when the member list is empty.
		for (MemberType type : MemberType.values()) {
			sec.set(type.name().toLowerCase(), StringUtil.compileList(new ArrayList<String>(g.getMembers(type))));
		}

		List<String> flags = new ArrayList<String>();
		for (GateFlag f : GateFlag.values()) {
			Object o = g.getFlag(f);
			// Flags with a null value are left out, and the rest become lowercase-label=value
			// entries.
			if (o != null)
				flags.add(f.getFlag().getLabel().toLowerCase() + "=" + o.toString());
		}
		sec.set("flags", StringUtil.compileList(flags));
	}

	public static void writeNetwork(Network n, ConfigurationSection networks) {
		if (networks == null)
			return;

		ConfigurationSection sec = networks.getConfigurationSection(n.getName());
		if (sec == null)
			sec = networks.createSection(n.getName());

		List<String> flags = new ArrayList<String>();
		for (NetworkFlag f : NetworkFlag.values()) {
			Object o = n.getFlag(f);
			if (o != null)
				flags.add(f.getFlag().getLabel().toLowerCase() + "=" + o.toString());
		}
		sec.set("flags", StringUtil.compileList(flags));

		for (MemberType type : MemberType.values())
			sec.set(type.name().toLowerCase(), StringUtil.compileList(new ArrayList<String>(n.getMembers(type))));

		// Gates are stored only by name, so their data must be written separately through
		// writeGate.
		List<String> gnames = new ArrayList<String>();
		for (Gate g : n.getGates())
			gnames.add(g.getName());
		sec.set("gates", StringUtil.compileList(gnames));
	}

}
