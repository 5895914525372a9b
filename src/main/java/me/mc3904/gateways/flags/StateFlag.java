/*
 * A flag holding a boolean. Only true or false, in any case, parse.
 */
package me.mc3904.gateways.flags;

public class StateFlag extends Flag<Boolean> {

	public StateFlag(String label, Boolean def) {
		super(label, def);
	}

	@Override
	protected Boolean parse(String s) {
		if (s.equalsIgnoreCase("true"))
			return true;
		if (s.equalsIgnoreCase("false"))
			return false;
		// Any other text, such as yes or 1, gives null, so setValue keeps the old value.
		return null;
	}

	@Override
	public StateFlag copy() {
		return new StateFlag(label, def);
	}
}
