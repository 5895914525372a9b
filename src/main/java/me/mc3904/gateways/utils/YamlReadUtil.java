/*
 * Turns the text values of a config section back into items, locations, gates and networks. Lists
 * are comma-separated through StringUtil, and flags are written as name=value. A bad flag entry is
 * skipped. A missing or unreadable seed makes the whole gate null.
 */
package me.mc3904.gateways.utils;

import java.util.List;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.enums.GateFlag;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.enums.NetworkFlag;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.objects.Network;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

public class YamlReadUtil {
	
	/**
	 * Reads "id" or "id,amount", where amount defaults to 1 and extra fields are ignored. Example:
	 * "35, 4" gives 35 with amount 4. Any number that fails to parse gives null.
	 */
	public static ItemStack parseItemStack(String s){
		int id = 1;
		int amount = 1;
		String[] split = s.split(",");
		try{
			id = Integer.parseInt(split[0].trim());
			if (split.length > 1){
				amount = Integer.parseInt(split[1].trim());
			}
		}catch(Exception e){
			return null;
		}
		
		return new ItemStack(id, amount);
	}
	
	/**
	 * Expects w, x, y, z, pitch and yaw as key=value pairs with case-sensitive keys; a later
	 * duplicate replaces an earlier one. A bad number, an unknown world or any missing key gives
	 * null. Note that Location takes yaw before pitch.
	 */
	public static Location parseLocation(String str) {
		List<String> list = StringUtil.decompileList(str);
		World w = null;Double x = null;Double y = null;Double z = null;Float pitch = null;Float yaw = null;
		try{
			for (String item : list){
				String[] split = item.split("=");
				if (split.length == 2){
					if (split[0].equals("w"))		w = Bukkit.getWorld(split[1]);
					if (split[0].equals("x"))		x = Double.parseDouble(split[1]);
					if (split[0].equals("y"))		y = Double.parseDouble(split[1]);
					if (split[0].equals("z"))		z = Double.parseDouble(split[1]);
					if (split[0].equals("pitch"))	pitch = Float.parseFloat(split[1]);
					if (split[0].equals("yaw"))		yaw = Float.parseFloat(split[1]);
				}
			}
		}catch(Exception e){
			return null;
		}
		if (w != null && x != null && y != null && z != null && pitch != null && yaw != null){
			return new Location(w, x, y, z, yaw, pitch);
		}
		return null;
	}

	public static Network parseNetwork(Gateways plugin, ConfigurationSection net) {
		if (net == null) return null;
		String key = net.getName();
		Network n = new Network(key, plugin);
		for (MemberType type : MemberType.values()){
			// Member names sit under each MemberType name in lowercase. A missing key gives an
			// empty list.
			List<String> members = StringUtil.decompileList(net.getString(type.name().toLowerCase()));
			for (String mem : members)n.addMember(mem, type);
		}
		List<String> flags = StringUtil.decompileList(net.getString("flags",""));
		for (String flag : flags){
			String[] flagsplit = flag.split("=");
			if (flagsplit.length == 2)
				try{
					// An unknown flag name throws inside valueOf. That exception, and any thrown
					// by setFlag, is swallowed, so the entry is skipped.
					NetworkFlag type = NetworkFlag.valueOf(flagsplit[0].toUpperCase());
					n.setFlag(type, flagsplit[1]);
				}catch (Exception e){}
		}
		List<String> gates = StringUtil.decompileList(net.getString("gates",""));
		for (String gname : gates){
			// Gate names are resolved through plugin.getGate. A name that resolves to null is
			// logged and skipped, and the network still loads.
			Gate g = plugin.getGate(gname);
			if (g != null)g.linkNetwork(n);
			else Gateways.log.warning("[Gateways] Found invalid gate '" + gname + "' while trying to assemble network '" + key + "'.");
		}
		return n;
	}
	
	public static Gate parseGate(Gateways plugin, ConfigurationSection gate) {
		if (gate == null) return null;
		String key = gate.getName();
		// The section name becomes the gate's key. Without a parseable seed no gate is made.
		Location seed = YamlReadUtil.parseLocation(gate.getString("seed"));
		if (seed == null) return null;
		Gate g = new Gate(plugin, key, seed);
		for (MemberType type : MemberType.values()){
			List<String> members = StringUtil.decompileList(gate.getString(type.name().toLowerCase()));
			for (String mem : members)g.addMember(mem, type);
		}
		List<String> flags = StringUtil.decompileList(gate.getString("flags",""));
		for (String flag : flags){
			String[] flagsplit = flag.split("=");
			// Splitting on "=" must give exactly two parts, so a value that contains "=" is
			// dropped.
			if (flagsplit.length == 2)
				try{
					GateFlag type = GateFlag.valueOf(flagsplit[0].toUpperCase());
					g.setFlag(type, flagsplit[1]);
				}catch (Exception e){}
		}
		return g;
	}

}
