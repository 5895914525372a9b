/*
 * A flag holding a double. Text that Double.parseDouble rejects becomes null, which Flag.setValue
 * refuses.
 */
package me.mc3904.gateways.flags;

public class DecimalFlag extends Flag<Double> {

	public DecimalFlag(String label, Double def) {
		super(label, def);
	}

	@Override
	protected Double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public DecimalFlag copy() {
		// The copy starts at the default, not at this flag's current value.
		return new DecimalFlag(label, def);
	}
}
