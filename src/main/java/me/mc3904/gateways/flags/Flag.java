package me.mc3904.gateways.flags;

/**
 * A named setting of a gate or network. The value starts at the default, and setting it to null
 * puts the default back.
 */
public abstract class Flag<T> {

	protected final String label;
	protected final T def;
	private T value;

	public Flag(String label, T def) {
		this.label = label;
		this.def = def;
		this.value = def;
	}

	public String getLabel() {
		return label;
	}

	public T getValue() {
		return value;
	}

	/**
	 * Returns false, keeping the old value, when the text does not parse.
	 */
	public boolean setValue(String s) {
		if (s == null) {
			value = def;
			return true;
		}
		T parsed = parse(s);
		if (parsed == null)
			return false;
		value = parsed;
		return true;
	}

	/**
	 * Returns null when the text is not a valid value.
	 */
	protected abstract T parse(String s);

	public abstract Flag<T> copy();
}
