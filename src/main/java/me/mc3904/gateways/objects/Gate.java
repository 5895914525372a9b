/*
 * Models one portal gate: its opening is found by flood-filling air and portal blocks around a
 * seed block, it links to networks and nearby gates, and opening it animates portal blocks at both
 * ends and records the link. Flags copied from GateFlag drive visibility, locality, return links,
 * tags and tolls, while Membership supplies rank checks. Animations schedule block changes on the
 * server scheduler for later ticks. Closing either end of a link closes both.
 */
package me.mc3904.gateways.objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.enums.GateAnimation;
import me.mc3904.gateways.enums.GateFacing;
import me.mc3904.gateways.enums.GateFlag;
import me.mc3904.gateways.enums.MemberType;
import me.mc3904.gateways.flags.Flag;
import me.mc3904.gateways.misc.Membership;
import me.mc3904.gateways.utils.GateUtil;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class Gate extends Membership {

	protected final Gateways plugin;

	private Map<GateFlag, Flag<?>> flags = new HashMap<GateFlag, Flag<?>>();
	/**
	 * Set by open or receive and cleared by close; link stays null on a receiving gate whose
	 * RETURN flag is off.
	 */
	private boolean active = false;
	private Gate link = null;
	private String name;
	private Location exit;
	private Block seed;
	private int tier = 0;

	private HashSet<Network> networks = new HashSet<Network>();

	@SuppressWarnings("deprecation")
	public Gate(Gateways plugin, String name, Location seed) {
		this.plugin = plugin;
		this.exit = seed;
		for (GateFlag ft : GateFlag.values()) {
			flags.put(ft, ft.getFlag().copy());
		}
		Block test = seed.getBlock();
		int height = 0;
		// Climbs while the block above is air, stopping at height 31; with four air blocks above,
		// height ends at 4 and the seed sits two blocks up.
		while (test.getRelative(BlockFace.UP).getTypeId() == 0) {
			test = test.getRelative(BlockFace.UP);
			if (++height > 30) { break; }
		}
		// seed sits halfway up the open space above the given location
		this.seed = seed.getBlock().getRelative(BlockFace.UP, height / 2);
		this.name = name;
		// Clears the found opening to air so a new gate starts closed.
		setPortalBlocks(false);
	}

	public boolean linkNetwork(Network net) {
		// The set add guards the mutual call, and Network.addGate is called so both sides list
		// each other.
		if (!networks.add(net))
			return false;
		net.addGate(this);
		return true;
	}

	public boolean unlinkNetwork(Network net) {
		if (!networks.remove(net))
			return false;
		net.removeGate(this);
		return true;
	}

	public final Set<Network> getLinkedNetworks() {
		return networks;
	}

	public final Set<Gate> getNetworkedGates() {
		Set<Gate> results = new HashSet<Gate>();
		for (Network net : networks) {
			for (Gate g : net.getAvailableGates()) {
				if ((Boolean) g.getFlag(GateFlag.VISIBLE))
					results.add(g);
			}
		}
		// This gate is removed last because its own networks would otherwise return it.
		results.remove(this);
		return results;
	}

	public final Set<Gate> getLocalGates() {
		Set<Gate> results = new HashSet<Gate>();
		// A gate without LOCAL sees no local gates, and isLocalFrom also demands LOCAL on both
		// ends.
		if (!(Boolean) getFlag(GateFlag.LOCAL))
			return results;
		for (Gate g : plugin.getGates()) {
			if (g.isLocalFrom(this))
				results.add(g);
		}
		results.remove(this);
		return results;
	}

	public final Set<Gate> getAvailableGates() {
		Set<Gate> results = new HashSet<Gate>(getLocalGates());
		results.addAll(getNetworkedGates());
		return results;
	}

	public String getTagString() {
		String tags = "";
		String spacer = ChatColor.DARK_GRAY + "|";
		if ((Boolean) getFlag(GateFlag.WHITELIST))
			tags += ChatColor.WHITE + "W" + spacer;
		if (getFlag(GateFlag.PASSWORD) != null)
			tags += ChatColor.WHITE + "K" + spacer;
		if ((Boolean) getFlag(GateFlag.LOCK))
			tags += ChatColor.WHITE + "L" + spacer;
		// The toll tag only shows when an economy is hooked in and the price is above zero.
		if (plugin.economy != null && (Double) getFlag(GateFlag.PRICE) > 0)
			tags += ChatColor.WHITE + "T" + spacer;
		if (tags.equals(""))
			return tags;
		// Dropping the last character cuts the trailing bar but keeps its color code; whitelist
		// plus lock gives [W|L].
		return (ChatColor.DARK_GRAY + " [" + tags.substring(0, tags.length()-1) + "]");
	}

	public String getInfoString() {
		return (getName() + " " + MessageUtil.bracket(getSeed().getWorld().getName()) +
				getTagString());
	}

	public boolean isLocalFrom(Gate g) {
		// Both gates must be LOCAL and this one VISIBLE; distance is compared squared against the
		// configured squared radius, so no square root is taken.
		if (!(Boolean) getFlag(GateFlag.VISIBLE) || !(Boolean) g.getFlag(GateFlag.LOCAL))
			return false;
		if (!(Boolean) getFlag(GateFlag.LOCAL))
			return false;
		if (g.getWorld() != getWorld() || g.getSeed().getLocation().distanceSquared(this.seed.getLocation()) >= plugin.getConfigManager().local_radius_squared)
			return false;
		return true;
	}

	public String open(Gate to, Player p) {
		String error = GateUtil.checkPermission(this, to, p);
		if (error != null)
			return error;
		return open(to);
	}

	public String open(Gate to) {
		String error = GateUtil.checkGateConnection(this, to);
		if (error != null)
			return error;
		// This end animates first, then the target animates and records a return link before this
		// gate stores its own link.
		animation(plugin.getConfigManager().gate_open_animation, true);
		to.receive(this);
		active = true;
		link = to;
		return null;
	}

	private void animation(GateAnimation type, boolean state) {
		switch (type) {
		case EXPAND:
			fadePortalBlocks(state, true);
			break;
		case CONTRACT:
			fadePortalBlocks(state, false);
			break;
		case FLICKER:
			flickerPortalBlocks(state);
			break;
		default:
			setPortalBlocks(state);
			break;
		}
	}

	public void receive(Gate from) {
		animation(plugin.getConfigManager().gate_open_animation, true);
		active = true;
		// With RETURN off, the target is active but holds no link, so a player entering it stays
		// put and closing it does not reach the origin.
		if ((Boolean) getFlag(GateFlag.RETURN))
			link = from;
	}

	public boolean toll(Player user) {
		String buyer = user.getName();
		// Ranks at MEMBER or above travel free; others pay a price split evenly among owners, so
		// 10 with two owners deposits 5 to each before the full 10 is withdrawn from the buyer.
		if (hasMembership(buyer, MemberType.MEMBER))
			return false;
		Double price = (Double) getFlag(GateFlag.PRICE);
		Set<String> owners = getMembers(MemberType.OWNER);
		Double earning = price / owners.size();
		for (String name : owners) {
			plugin.economy.depositPlayer(name, earning);
		}
		plugin.economy.withdrawPlayer(buyer, price);
		return true;
	}

	public Object getFlag(GateFlag f) {
		Flag<?> flag = flags.get(f);
		if (flag == null) return null;
		return flag.getValue();
	}

	public boolean setFlag(GateFlag f, String s) {
		Flag<?> flag = flags.get(f);
		return flag.setValue(s);
	}

	public void close() {
		if (!active)
			return;
		// Clearing active before closing the link stops the recursion: the linked gate's close
		// calls back here and returns at once.
		active = false;
		if (link != null) {
			link.close();
		}
		animation(plugin.getConfigManager().gate_close_animation, false);
		link = null;
	}

	private boolean setPortalBlocks(boolean state) {
		return setPortalBlocks(getPortalBlocks(), state);
	}

	@SuppressWarnings("deprecation")
	private boolean setPortalBlocks(List<Block> blocks, boolean state) {
		if (blocks == null)
			return false;
		// Every block becomes glowstone before any becomes portal, so the whole set is solid
		// before the first portal block is placed.
		if (state) {
			for (Block block : blocks) {
				block.setType(Material.GLOWSTONE);
			}
			for (Block block : blocks) {
				block.setType(Material.PORTAL);
			}
			return true;
		} else {
			for (Block block : blocks) {
				block.setType(Material.AIR);
			}
			return true;
		}
	}

	private void flickerPortalBlocks(boolean state) {
		final List<Block> blocks = getPortalBlocks();
		Random rand = new Random();
		boolean currentState = state;
		int delay = 0;
		// Five toggles alternate starting with the requested state, so the first, third and fifth
		// apply it and the portal ends as asked; each step adds one or two ticks, finishing 5 to
		// 10 ticks later.
		for (int n = 0; n < 5; n++) {
			final boolean blockState = currentState;
			delay += 1+rand.nextInt(2);
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				@Override
				public void run() {
					setPortalBlocks(blocks, blockState);
				}
			}, delay);
			currentState = !currentState;
		}
	}

	@SuppressWarnings("deprecation")
	private void fadePortalBlocks(final boolean state, boolean dir) {
		List<Block> blocks = getPortalBlocks();
		final Set<Block> set;
		if (blocks == null)
			return;
		if (!dir) {
			// The flood lists blocks outward from the seed, so reversing it makes a contraction
			// start at the edges.
			Collections.reverse(blocks);
		}
		set = new HashSet<Block>();
		int tick = 1;
		int configspeed = plugin.getConfigManager().gate_animation_speed;
		// A batch is flushed once it exceeds countmax or reaches the last block; 20 blocks at
		// speed 4 give countmax 6 and batches of 7, 7 and 6 on ticks 1, 2 and 3.
		final int countmax = 1 + (blocks.size()/configspeed);
		for (Block block : blocks) {
			set.add(block);
			if (set.size() > countmax || blocks.indexOf(block) >= blocks.size()-1) {
				// The batch is copied because set is cleared and refilled before the scheduled
				// task runs.
				final Set<Block> batch = new HashSet<Block>(set);
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					@Override
					public void run() {
						for (Block bl : batch) {
							if (state) {
								bl.setType(Material.PORTAL);
							} else {
								bl.setType(Material.AIR);
							}
						}
					}
				}, tick);
				tick++;
				set.clear();
			}
		}
	}

	public String getName() {
		return this.name;
	}

	public Block getSeed() {
		return this.seed;
	}

	public World getWorld() {
		return seed.getWorld();
	}

	public Location getExit() {
		return this.exit;
	}

	public Gate getActiveLink() {
		return link;
	}

	public void setExit(Location exit) {
		this.exit = exit;
	}

	public int getTier() {
		return this.tier;
	}

	public void setTier(int tier) {
		this.tier = tier;
	}

	public boolean hasFrame() {
		// When the schematic is enforced, a missing or failed schematic fails the frame check
		// before any flood is tried.
		if (plugin.getConfigManager().gate_force_schematic) {
			if (plugin.getConfigManager().gate_schematic == null)
				return false;
			if (!plugin.getConfigManager().gate_schematic.verify(this))
				return false;
		}
		if (getPortalBlocks() == null)
			return false;
		return true;
	}

	public int getSize() {
		List<Block> blocks = getPortalBlocks();
		if (blocks == null)
			return 0;
		return blocks.size();
	}

	public boolean isActive() {
		return active;
	}

	private List<Block> getPortalBlocks() {
		Set<Block> initial = new HashSet<Block>();
		initial.add(seed);
		// Both facings are flooded and the smaller fill wins; a facing that exceeds gate_max_size
		// gives null and is dropped, and null overall means no closed frame.
		List<Block> blocks1 = getFlood(initial, new ArrayList<Block>(), GateFacing.EASTWEST);
		List<Block> blocks2 = getFlood(initial, new ArrayList<Block>(), GateFacing.NORTHSOUTH);
		if (blocks1 == null && blocks2 == null)
			return null;
		if (blocks1 == null)
			return blocks2;
		if (blocks2 == null)
			return blocks1;
		if (blocks1.size() > blocks2.size())
			return blocks2;
		return blocks1;
	}

	private List<Block> getFlood(Set<Block> startBlocks, List<Block> foundBlocks, GateFacing expandFaces) {
		Set<Block> potentialBlocks = new HashSet<Block>();
		if (foundBlocks == null)
			return null;
		// The size is checked at the start of each layer, so a layer that pushes the count past
		// the limit makes the next call return null.
		if (foundBlocks.size() > plugin.getConfigManager().gate_max_size)
			return null;
		if (startBlocks.isEmpty())
			return foundBlocks;
		for (Block b : startBlocks) {
			if (foundBlocks.contains(b))
				continue;
			// Only air and portal blocks belong to the opening and spread to the facing's
			// neighbours; a solid seed yields an empty list, not null.
			if ((b.getType() == Material.AIR)
					|| (b.getType() == Material.PORTAL)) {
				foundBlocks.add(b);
				for (BlockFace face : expandFaces.getFaces()) {
					potentialBlocks.add(b.getRelative(face));
				}
			}
		}
		return getFlood(potentialBlocks, foundBlocks, expandFaces);
	}
}
