package me.mc3904.gateways.enums;

/**
 * How the portal blocks of a gate appear and vanish.
 */
public enum GateAnimation {

	INSTANT,
	EXPAND,
	CONTRACT,
	FLICKER;

	/**
	 * By name in any case; anything else is INSTANT.
	 */
	public static GateAnimation parseAnimation(String s) {
		for (GateAnimation a : values()) {
			if (a.name().equalsIgnoreCase(s))
				return a;
		}
		return INSTANT;
	}
}
