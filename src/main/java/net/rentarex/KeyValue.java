/*
 * Read-only key and value pair used for query, path and form parameters.
 */
package net.rentarex;

public interface KeyValue {
	public String getKey();
	
	public String getValue();
	
	
}
