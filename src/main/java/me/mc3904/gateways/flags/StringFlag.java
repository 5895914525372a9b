/*
 * A flag whose text is taken as it is. Any non-null text parses, so setValue on it never returns
 * false.
 */
package me.mc3904.gateways.flags;

public class StringFlag extends Flag<String> {

	public StringFlag(String label, String def) {
		super(label, def);
	}

	@Override
	protected String parse(String s) {
		return s;
	}

	@Override
	public StringFlag copy() {
		// The copy starts at the default, not at the current value.
		return new StringFlag(label, def);
	}
}
