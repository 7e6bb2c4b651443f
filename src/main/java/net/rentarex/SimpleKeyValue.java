/*
 * Immutable KeyValue returning the key and value given to its constructor; either may be null.
 */
package net.rentarex;

public class SimpleKeyValue implements KeyValue {
	private String key;
	private String value;

	
	public SimpleKeyValue(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getValue() {
		return value;
	}

}
