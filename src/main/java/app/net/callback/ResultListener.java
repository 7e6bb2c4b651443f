package app.net.callback;

/**
 * Result listener of the request .
 * 
 */
public interface ResultListener<T> {
	/**
	 * Called when the request succeed
	 */
	public void onSuccess(T t);

	/**
	 * Called when the request failed.
	 * 
	 * @param e
	 *            exception.
	 */
	public void onFailure(Exception e);
}
