/*
 * Turns a loaded config.yml into public fields for prices, item requirements, size and ownership
 * limits, animations and an optional gate schematic. Each scalar has a built-in default that is
 * used when its key is absent. Item lists keep only the entries that YamlReadUtil can parse.
 */
package me.mc3904.gateways;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.mc3904.gateways.enums.GateAnimation;
import me.mc3904.gateways.schematics.GateSchematic;
import me.mc3904.gateways.utils.YamlReadUtil;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class GatewaysConfig {

	public final int network_max_size;
	public final int network_max_owned;
	public final int gate_max_size;
	public final int gate_max_networks;
	public final int gate_connection_time;
	public final int gate_max_owned;
	public final double gate_build_price;
	/**
	 * The three item sets are filled by the constructor and stay empty when their list key is
	 * missing.
	 */
	public Set<ItemStack> gate_build_items = new HashSet<ItemStack>();
	public final double network_build_price;
	public Set<ItemStack> network_build_items = new HashSet<ItemStack>();
	public final double gate_link_price;
	public Set<ItemStack> gate_link_items = new HashSet<ItemStack>();
	public final int local_radius;
	public final int local_radius_squared;
	public final boolean gate_copy_schematic;
	public final boolean gate_force_schematic;
	public final GateAnimation gate_open_animation;
	public final GateAnimation gate_close_animation;
	public final int gate_animation_speed;

	/**
	 * Stays null unless force_schematic or copy_schematic is on and the file loads; the warning
	 * logged on failure calls this state gate creation disabled.
	 */
	public GateSchematic gate_schematic = null;

	public GatewaysConfig(Gateways plugin, YamlConfiguration conf) {
		//Read config
		List<String> list = conf.getList("networks.build_items");
		// Entries that parse to null are skipped without a warning, so a mistyped item simply
		// drops out of the requirement.
		if(list != null) {
			for(String s : list) {
				ItemStack item = YamlReadUtil.parseItemStack(s);
				if(item != null) {
					network_build_items.add(item);
				}
			}
		}

		list = conf.getList("gates.link_items");
		if(list != null) {
			for(String s : list) {
				ItemStack item = YamlReadUtil.parseItemStack(s);
				if(item != null) {
					gate_link_items.add(item);
				}
			}
		}

		list = conf.getList("gates.build_items");
		if(list != null) {
			for(String s : list) {
				ItemStack item = YamlReadUtil.parseItemStack(s);
				if(item != null) {
					gate_build_items.add(item);
				}
			}
		}

		gate_build_price = conf.getDouble("gates.build_price", 0);
		network_build_price = conf.getDouble("networks.build_price", 0);
		gate_link_price = conf.getDouble("gates.link_price", 0);

		gate_animation_speed = conf.getInt("gates.animation_speed", 10);

		gate_force_schematic = conf.getBoolean("gates.force_schematic", false);
		gate_copy_schematic = conf.getBoolean("gates.copy_schematic", false);
		// The schematic is read only when one of the two flags needs it; any exception leaves
		// gate_schematic null and construction carries on.
		if(gate_force_schematic || gate_copy_schematic) {
			String gatefile = conf.getString("gates.schematic_file", "");
			try {
				gate_schematic = GateSchematic.load(gatefile);
				Bukkit.getLogger().info("[Gateways] Loaded gate schematic '" + gatefile + "'.");
			} catch(Exception e) {
				Bukkit.getLogger().warning("[Gateways] Unable to load gate schematic '" + gatefile + "'. Gate creation disabled.");
				gate_schematic = null;
			}
		}

		gate_open_animation = GateAnimation.parseAnimation(conf.getString("gates.open_animation", "instant"));
		gate_close_animation = GateAnimation.parseAnimation(conf.getString("gates.close_animation", "instant"));

		gate_max_networks = conf.getInt("gates.max_networks", -1);
		gate_max_size = conf.getInt("gates.max_size", 50);
		network_max_size = conf.getInt("networks.max_gates", -1);
		// These three keys are read from the singular gate. and network. paths, unlike the gates.
		// and networks. paths used elsewhere, so config.yml must put them there to take effect.
		gate_connection_time = conf.getInt("gate.connection_time", 10);
		gate_max_owned = conf.getInt("gate.max_owned", -1);
		network_max_owned = conf.getInt("network.max_owned", -1);
		local_radius = conf.getInt("gates.local_radius", 500);
		// With the default 500 this gives 250000; the int product wraps for radii above 46340.
		local_radius_squared = local_radius * local_radius;
	}

}
