/*
 * Encodes request values with a key when a builder has encryption enabled.
 */
package net.rentarex;

import okhttp3.Response;

public interface ParamEncoder {
	public String encodeValue(String value, String encryptKey);

	String encodeParams(Response context);
}
