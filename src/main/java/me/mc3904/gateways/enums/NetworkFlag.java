/*
 * Lists the per-network settings as prototype flags with display names and defaults; Network's
 * constructor copies each into its own map, and getTagString reads Whitelisted, Password, Lock and
 * Price to build its bracketed tags.
 */
package me.mc3904.gateways.enums;

import me.mc3904.gateways.flags.DecimalFlag;
import me.mc3904.gateways.flags.Flag;
import me.mc3904.gateways.flags.StateFlag;
import me.mc3904.gateways.flags.StringFlag;

public enum NetworkFlag {

	LOCK (new StateFlag("Lock", false)),
	MULTIWORLD (new StateFlag("Multiworld", true)),
	PASSWORD (new StringFlag("Password", null)),
	PRICE (new DecimalFlag("Price", 0.0)),
	WHITELISTED (new StateFlag("Whitelisted", true)),
	PUBLIC (new StateFlag("Public", false));

	final Flag<?> flag;

	private <T> NetworkFlag(Flag<T> flag) {
		this.flag = flag;
	}

	public Flag<?> getFlag() {
		return this.flag;
	}
}
