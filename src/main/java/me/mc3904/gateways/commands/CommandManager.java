package me.mc3904.gateways.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.mc3904.gateways.Gateways;
import me.mc3904.gateways.utils.MessageUtil;

import org.bukkit.entity.Player;

/**
 * Finds the command for a label and its first arguments, and keeps the questions that a command
 * asks in chat until the player's next chat line answers them.
 */
public class CommandManager {

	private final Gateways plugin;
	private final List<CommandFormat> commands = new ArrayList<CommandFormat>();
	private final HashMap<String, Getter> getters = new HashMap<String, Getter>();

	public CommandManager(Gateways plugin) {
		this.plugin = plugin;
	}

	public void addCommand(CommandFormat command) {
		commands.add(command);
	}

	public String onPlayerCommand(Player p, String label, String[] args) {
		for (CommandFormat command : commands) {
			if (!matches(command, label, args))
				continue;
			String[] rest = Arrays.copyOfRange(args, command.labels.length - 1, args.length);
			if (rest.length < command.minimumArguments)
				return "Not enough arguments.";
			return command.execute(p, new HashMap<String, String>(), rest);
		}
		return "Unknown command.";
	}

	private boolean matches(CommandFormat command, String label, String[] args) {
		if (!command.labels[0].equalsIgnoreCase(label) || args.length < command.labels.length - 1)
			return false;
		for (int i = 1; i < command.labels.length; i++) {
			if (!command.labels[i].equalsIgnoreCase(args[i - 1]))
				return false;
		}
		return true;
	}

	/**
	 * The player's next chat line is stored in append under key, and the command runs again with
	 * the same arguments.
	 */
	public void scheduleGetter(Player p, String key, HashMap<String, String> append, String[] args, CommandFormat command) {
		getters.put(p.getName(), new Getter(key, append, args, command));
	}

	public boolean onPlayerChat(Player p, String message) {
		Getter getter = getters.remove(p.getName());
		if (getter == null)
			return false;
		getter.append.put(getter.key, message);
		String msg = getter.command.execute(p, getter.append, getter.args);
		if (msg != null) {
			MessageUtil.sendHeader(p, "Command failed to execute.");
			MessageUtil.sendError(p, msg, 1);
		}
		return true;
	}

	private static class Getter {
		final String key;
		final HashMap<String, String> append;
		final String[] args;
		final CommandFormat command;

		Getter(String key, HashMap<String, String> append, String[] args, CommandFormat command) {
			this.key = key;
			this.append = append;
			this.args = args;
			this.command = command;
		}
	}
}
