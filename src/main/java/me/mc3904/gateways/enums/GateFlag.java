/*
 * Lists the per-gate settings, each constant holding a prototype flag with its display name and
 * default value; Gate's constructor calls copy() on every prototype to build its own flag map,
 * which getFlag and setFlag then read and write.
 */
package me.mc3904.gateways.enums;

import me.mc3904.gateways.flags.DecimalFlag;
import me.mc3904.gateways.flags.Flag;
import me.mc3904.gateways.flags.IntegerFlag;
import me.mc3904.gateways.flags.StateFlag;
import me.mc3904.gateways.flags.StringFlag;

public enum GateFlag {

	USABLE (new StateFlag("Usable", true)),
	RETURN (new StateFlag("Return", true)),
	VISIBLE (new StateFlag("Visible", true)),
	LOCAL (new StateFlag("Local", false)),

	LOCK (new StateFlag("Lock", false)),
	PRICE (new DecimalFlag("Price", 0.0)),
	TIER (new IntegerFlag("Tier", 0)),
	PASSWORD (new StringFlag("Password", null)),
	WHITELIST (new StateFlag("Whitelist", true));

	final Flag<?> flag;

	private <T> GateFlag(Flag<T> flag) {
		this.flag = flag;
	}

	public Flag<?> getFlag() {
		return this.flag;
	}
}
