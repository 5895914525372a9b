package me.mc3904.gateways.commands;

import java.util.HashMap;

import me.mc3904.gateways.Gateways;

import org.bukkit.entity.Player;

/**
 * Base of every command: the labels it answers to (e.g. "gate", "open") and the number of
 * arguments that must follow them.
 */
public abstract class CommandFormat {

	protected final Gateways plugin;
	final int minimumArguments;
	final String[] labels;

	public CommandFormat(Gateways plugin, int minimumArguments, String... labels) {
		this.plugin = plugin;
		this.minimumArguments = minimumArguments;
		this.labels = labels;
	}

	/**
	 * Returns null on success, otherwise the error text shown to the player.
	 */
	public abstract String execute(Player p, HashMap<String, String> append, String[] args);
}
