/*
 * Checked exception carrying a numeric code with its message; the no-argument constructor leaves
 * the code at -1.
 */
package net.rentarex;

public class RequestException extends Exception {
	private int code = -1;

	public RequestException() {
		super();
	}



	public RequestException(int code, String detailMessage) {
		super(detailMessage);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
	
}
