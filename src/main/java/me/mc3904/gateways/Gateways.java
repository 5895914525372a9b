/*
 * Runs the plugin's life cycle and keeps the gates and networks in memory, each map keyed by name.
 * onEnable registers the block and player listeners and the commands. It then copies default files
 * out of the plugin jar when they are missing, loads config.yml into a GatewaysConfig and
 * gates.yml into the two maps, and finally looks for a Vault economy. The maps and the YAML tree
 * gateyaml are shared state: each add writes one entry into gateyaml and saves the whole file,
 * while onDisable rebuilds both sections from the maps through saveAll. Entries that fail to parse
 * during load lead to a backup copy of gates.yml with the errors listed at the top.
 */
package me.mc3904.gateways;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import me.mc3904.gateways.commands.CommandManager;
import me.mc3904.gateways.commands.gate.GateCloseCmd;
import me.mc3904.gateways.commands.gate.GateCreateCmd;
import me.mc3904.gateways.commands.gate.GateDeleteCmd;
import me.mc3904.gateways.commands.gate.GateFlagCmd;
import me.mc3904.gateways.commands.gate.GateInfoCmd;
import me.mc3904.gateways.commands.gate.GateLinkCmd;
import me.mc3904.gateways.commands.gate.GateMapCmd;
import me.mc3904.gateways.commands.gate.GateMemberAddCmd;
import me.mc3904.gateways.commands.gate.GateMemberRemoveCmd;
import me.mc3904.gateways.commands.gate.GateOpenCmd;
import me.mc3904.gateways.commands.gate.GatePasteCmd;
import me.mc3904.gateways.commands.gate.GateRouteCmd;
import me.mc3904.gateways.commands.gate.GateSchematicCmd;
import me.mc3904.gateways.commands.gate.GateSearchCmd;
import me.mc3904.gateways.commands.gate.GateUnlinkCmd;
import me.mc3904.gateways.commands.gateways.GatewaysCmd;
import me.mc3904.gateways.commands.network.NetCreateCmd;
import me.mc3904.gateways.commands.network.NetDeleteCmd;
import me.mc3904.gateways.commands.network.NetFlagCmd;
import me.mc3904.gateways.commands.network.NetInfoCmd;
import me.mc3904.gateways.commands.network.NetMemberAddCmd;
import me.mc3904.gateways.commands.network.NetMemberRemoveCmd;
import me.mc3904.gateways.commands.network.NetSearchCmd;
import me.mc3904.gateways.listeners.BListener;
import me.mc3904.gateways.listeners.PListener;
import me.mc3904.gateways.objects.Gate;
import me.mc3904.gateways.objects.Network;
import me.mc3904.gateways.utils.MessageUtil;
import me.mc3904.gateways.utils.StringUtil;
import me.mc3904.gateways.utils.YamlReadUtil;
import me.mc3904.gateways.utils.YamlWriteUtil;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Gateways extends JavaPlugin {

	/**
	 * Vault economy provider filled in by setupEconomy; it stays null when Vault or a registered
	 * provider is absent, so code using it has to handle null.
	 */
	public Economy economy = null;

	private final PListener playerListener = new PListener(this);
	private final BListener blockListener = new BListener(this);
	private final CommandManager cm = new CommandManager(this);

	// FILES
	public static final String directory = "plugins" + File.separator + "Gateways";
	private File readme = new File(directory + File.separator + "README.txt");
	private File gatefile = new File(directory + File.separator + "gates.yml");
	/**
	 * Parsed tree of gates.yml that lives as long as the plugin; save and saveAll write into it
	 * and then serialize all of it back to gatefile.
	 */
	private YamlConfiguration gateyaml = new YamlConfiguration();
	private File configfile = new File(directory + File.separator + "config.yml");
	private YamlConfiguration configyaml = new YamlConfiguration();

	public static final Logger log = Logger.getLogger("Minecraft");

	/**
	 * Keys must equal each object's getName(), because addGate and addNetwork put by that name and
	 * removal deletes by it.
	 */
	public HashMap<String, Network> networks = new HashMap<String, Network>();
	public HashMap<String, Gate> gates = new HashMap<String, Gate>();

	/**
	 * Null until both YAML files load in onEnable.
	 */
	private GatewaysConfig configmanager = null;

	private PluginManager pm;

	/**
	 * Guards saveAll in onDisable; if it were set before loading, an early return would let the
	 * empty maps replace the saved sections.
	 */
	private boolean enabled = false;

	@Override
	public void onEnable() {
		//Init
		pm = getServer().getPluginManager();

		log.info("[Gateways] Version " + getDescription().getVersion() + " enabled.");

		//REGISTER EVENTS
		pm.registerEvent(Event.Type.PLAYER_CHAT, playerListener, Event.Priority.Highest, this);
		pm.registerEvent(Event.Type.PLAYER_PORTAL, playerListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.BLOCK_PHYSICS, blockListener, Event.Priority.Highest, this);
		pm.registerEvent(Event.Type.BLOCK_BREAK, blockListener, Event.Priority.Normal, this);
		pm.registerEvent(Event.Type.BLOCK_PLACE, blockListener, Event.Priority.Normal, this);

		//REGISTER COMMANDS
		//me.mc3904.gateways.commands.gate commands
		cm.addCommand(new GateOpenCmd(this));
		cm.addCommand(new GateCloseCmd(this));
		cm.addCommand(new GateCreateCmd(this));
		cm.addCommand(new GateDeleteCmd(this));
		cm.addCommand(new GateLinkCmd(this));
		cm.addCommand(new GateUnlinkCmd(this));
		cm.addCommand(new GateMemberAddCmd(this));
		cm.addCommand(new GateMemberRemoveCmd(this));
		cm.addCommand(new GateFlagCmd(this));
		cm.addCommand(new GateMapCmd(this));
		cm.addCommand(new GateInfoCmd(this));
		cm.addCommand(new GateSearchCmd(this));
		//me.mc3904.gateways.commands.gateways commands
		cm.addCommand(new GatewaysCmd(this));
		//me.mc3904.gateways.commands.gate extra commands
		cm.addCommand(new GatePasteCmd(this));
		cm.addCommand(new GateSchematicCmd(this));
		cm.addCommand(new GateRouteCmd(this));
		//me.mc3904.gateways.commands.network commands
		cm.addCommand(new NetCreateCmd(this));
		cm.addCommand(new NetDeleteCmd(this));
		cm.addCommand(new NetInfoCmd(this));
		cm.addCommand(new NetFlagCmd(this));
		cm.addCommand(new NetSearchCmd(this));
		cm.addCommand(new NetMemberRemoveCmd(this));
		cm.addCommand(new NetMemberAddCmd(this));

		//Load config
		if(!configfile.exists()) {
			extractResource(configfile);
		}
		if(!gatefile.exists()) {
			extractResource(gatefile);
		}
		if(!readme.exists()) {
			extractResource(readme);
		}

		// If either file fails to load, configmanager stays null and onEnable ends here. Nothing is
		// loaded and enabled stays false, so onDisable leaves gates.yml as it is.
		try {
			configyaml.load(configfile);
			gateyaml.load(gatefile);
			configmanager = new GatewaysConfig(this, configyaml);
		} catch(Exception e) {
			e.printStackTrace();
			return;
		}

		// Every entry that load accepts goes through addGate or addNetwork, which re-save
		// gates.yml once per entry.
		load();

		if(setupEconomy()) {
			log.info("[Gateways] Hooked into " + economy.getName() + ".");
		} else {
			log.info("[Gateways] No economy system found. Disabling economy features.");
		}

		enabled = true;
	}

	/**
	 * Copies the jar resource that has the same name as file into place in 1024-byte chunks,
	 * creating parent directories first; any exception is printed and reported as false, and
	 * onEnable does not check the result.
	 */
	private boolean extractResource(File file) {
		try {
			InputStream in = this.getResource(file.getName());
			file.getParentFile().mkdirs();
			if(!file.exists()) {
				file.createNewFile();
			}
			// This form closes both streams even when the copy loop throws.
			try (in; OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[1024];
				int len;
				while((len = in.read(buf)) > 0){
					out.write(buf, 0, len);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onDisable() {
		log.info("[Gateways] version " + getDescription().getVersion() + " disabled.");

		//SAVE ALL GATES AND NETWORKS
		if(enabled) {
			saveAll();
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Only players are handled, so other senders get no reply. CommandManager returns null on
		// success and an error text otherwise. The method returns true on every path, so Bukkit
		// does not print the command's usage line.
		if(sender instanceof Player) {
			Player p = (Player) sender;
			String msg = cm.onPlayerCommand(p, label, args);
			if(msg != null) {
				MessageUtil.sendHeader(p, "Command failed to execute.");
				MessageUtil.sendError(p, msg, 1);
			}
		}
		return true;
	}

	/**
	 * Returns a copy, so callers can loop over it while networks are added or removed.
	 */
	public final Set<Network> getNetworks() {
		return new HashSet<Network>(networks.values());
	}

	public final CommandManager getCommandManager() {
		return cm;
	}

	public GatewaysConfig getConfigManager() {
		return configmanager;
	}

	/**
	 * Returns a copy for the same reason as getNetworks.
	 */
	public final Set<Gate> getGates() {
		return new HashSet<Gate>(gates.values());
	}

	/**
	 * Refuses a name that is already stored, returning false without saving; otherwise it stores
	 * the gate and writes it to gates.yml at once.
	 */
	public boolean addGate(Gate g) {
		if(gates.containsKey(g.getName())) {
			return false;
		}
		gates.put(g.getName(), g);
		save(g);
		return true;
	}

	/**
	 * Only a gate that is currently stored counts; it is dropped from the map and from every
	 * network it is linked to. gates.yml is not edited here, so its entry stays on disk until
	 * saveAll rewrites the section.
	 */
	public boolean removeGate(Gate g) {
		if(g == null) return false;
		if(!(gates.values().contains(g))) {
			return false;
		}
		gates.remove(g.getName());
		for(Network n : g.getLinkedNetworks()) {
			n.removeGate(g);
		}
		return true;
	}

	public Gate getGate(String name) {
		return gates.get(name);
	}

	/**
	 * Lets StringUtil.match pick one of the stored names for the given text, then looks that key
	 * up; returns null when match finds none.
	 */
	public Gate matchGate(String name) {
		String gate = StringUtil.match(gates.keySet(), name);
		if(gate == null) return null;
		return gates.get(gate);
	}

	// Nearest gate in the same world within 40 blocks of the location
	public Gate getGate(Location loc) {
		// min starts at 1600 (40 squared) and shrinks with each closer hit. A seed exactly 40
		// blocks away gives 1600 and fails the strict test, and on equal distances the first gate
		// in map order wins. Worlds are compared by reference.
		Gate result = null;
		double min = 40*40;
		for(Gate g : gates.values()) {
			if(g.getWorld() == loc.getWorld()) {
				double dist = g.getSeed().getLocation().distanceSquared(loc);
				if(dist < min) {
					result = g;
					min = dist;
				}
			}
		}
		return result;
	}

	public boolean addNetwork(Network net) {
		if(networks.containsKey(net.getName())) {
			return false;
		}
		networks.put(net.getName(), net);
		save(net);
		return true;
	}

	/**
	 * Besides dropping the map entry, calls unlinkNetwork on every stored gate; like removeGate,
	 * it leaves gates.yml unchanged until saveAll.
	 */
	public boolean removeNetwork(Network target) {
		if(!(networks.values().contains(target))) {
			return false;
		}
		networks.remove(target.getName());
		for(Gate g : gates.values()) {
			g.unlinkNetwork(target);
		}
		return true;
	}

	public Network getNetwork(String name) {
		return networks.get(name);
	}

	public Network matchNetwork(String name) {
		String net = StringUtil.match(networks.keySet(), name);
		if(net == null) return null;
		return networks.get(net);
	}

	/**
	 * Creates the section on first use, writes this gate into it, then serializes the whole tree.
	 * An I/O failure is only logged, so the in-memory change stands even though the file was not
	 * saved.
	 */
	public void save(Gate g) {
		ConfigurationSection sec = gateyaml.getConfigurationSection("gates");
		if(sec == null) {
			sec = gateyaml.createSection("gates");
		}
		YamlWriteUtil.writeGate(g, sec);
		try {
			gateyaml.save(gatefile);
		} catch(IOException e) {
			log.warning("[Gateways] Could not save " + gatefile.getName() + ": " + e.getMessage());
		}
	}

	/**
	 * Same flow as save(Gate), for the networks section.
	 */
	public void save(Network n) {
		ConfigurationSection sec = gateyaml.getConfigurationSection("networks");
		if(sec == null) {
			sec = gateyaml.createSection("networks");
		}
		YamlWriteUtil.writeNetwork(n, sec);
		try {
			gateyaml.save(gatefile);
		} catch(IOException e) {
			log.warning("[Gateways] Could not save " + gatefile.getName() + ": " + e.getMessage());
		}
	}

	/**
	 * createSection replaces any existing section with an empty one, so entries removed from the
	 * maps since load disappear from the file here. Networks are written before gates.
	 */
	public void saveAll() {
		ConfigurationSection sec = gateyaml.createSection("networks");
		for(Network n : networks.values()) {
			YamlWriteUtil.writeNetwork(n, sec);
		}
		sec = gateyaml.createSection("gates");
		for(Gate g : gates.values()) {
			YamlWriteUtil.writeGate(g, sec);
		}
		try {
			gateyaml.save(gatefile);
		} catch(IOException e) {
			log.warning("[Gateways] Could not save " + gatefile.getName() + ": " + e.getMessage());
		}
	}

	/**
	 * The local names gates and networks hide the fields, so the maps are reached here through
	 * getGates and getNetworks. A parsed entry whose name is already stored is dropped by addGate
	 * without being counted as an error. Example: four gate keys with one failing to parse logs
	 * "Loaded 3/4 gates." and records one error line.
	 */
	public void load() {
		List<String> errors = new ArrayList<String>();

		ConfigurationSection gates = gateyaml.getConfigurationSection("gates");

		if(gates != null) {
			for(String key : gates.getKeys(false)) {
				ConfigurationSection gate = gates.getConfigurationSection(key);
				Gate g = YamlReadUtil.parseGate(this, gate);
				if(g != null) {
					addGate(g);
				} else {
					errors.add("Gate '" + key + "' failed to load.");
				}
			}

			log.info("[Gateways] Loaded " + getGates().size() + "/" + gates.getKeys(false).size() + " gates.");
		}

		ConfigurationSection networks = gateyaml.getConfigurationSection("networks");

		if(networks != null) {
			for(String key : networks.getKeys(false)) {
				ConfigurationSection net = networks.getConfigurationSection(key);
				Network n = YamlReadUtil.parseNetwork(this, net);

				if(n != null) {
					addNetwork(n);
				} else {
					errors.add("Network '" + key + "' failed to load.");
				}
			}

			log.info("[Gateways] Loaded " + getNetworks().size() + "/" + networks.getKeys(false).size() + " networks.");
		}

		// A parse failure of any gate or network leads to a single backup that holds all the
		// collected messages.
		if(!errors.isEmpty()) {
			log.info("[Gateways] Error(s) during loading. Creating backup...");
			try {
				backup(errors);
				log.info("[Gateways] Previous gate save file saved to backup folder.");
			} catch(IOException e) {
				e.printStackTrace();
				log.warning("Failed to create backup file.");
			}
		}
	}

	/**
	 * Class.forName probes for Vault before the Economy type is used. If no provider is
	 * registered, economy keeps its initial null and false is returned.
	 */
	private Boolean setupEconomy() {
		try {
			Class.forName("net.milkbowl.vault.economy.Economy");
		} catch(ClassNotFoundException e) {
			economy = null;
			return false;
		}

		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}

		return economy != null;
	}
	
	/**
	 * Writes the error messages as '#' comment lines and a blank line, then the bytes of gates.yml
	 * as they are on disk now, after any saves made during load. The backup's name is the month,
	 * day, hour, minute and second, each followed by a dot, then gates.yml.
	 */
	private void backup(List<String> errors) throws IOException {
		File dir = new File(Gateways.directory + File.separator + "backups");
		if(!dir.exists()) {
			dir.mkdir();
		}
		
		// Without gates.yml there is nothing to copy, but the backups folder has still been
		// created.
		if(!gatefile.exists()) return;
		
		DateFormat dateFormat = new SimpleDateFormat("MM.dd.HH.mm.ss.");
		Date date = new Date();

		File b = new File(dir, dateFormat.format(date) + gatefile.getName());
		b.createNewFile();
		try (InputStream in = new FileInputStream(gatefile); DataOutputStream out = new DataOutputStream(new FileOutputStream(b))) {
			out.writeBytes("# " + errors.size() + " Error(s) found:\n");
			for(String err : errors) {
				out.writeBytes("# " + err + "\n");
			}
			out.writeBytes("\n");
			byte[] buf = new byte[1024];
			int len;
			while((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
		}
	}
}
