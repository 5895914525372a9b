/*
 * A flag holding an int. Text that Integer.parseInt rejects, such as 2.5, becomes null and is
 * refused.
 */
package me.mc3904.gateways.flags;

public class IntegerFlag extends Flag<Integer> {

	public IntegerFlag(String label, Integer def) {
		super(label, def);
	}

	@Override
	protected Integer parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public IntegerFlag copy() {
		// The copy starts at the default, not at this flag's current value.
		return new IntegerFlag(label, def);
	}
}
