package net.rentarex;

/**
 * 对网络调用做一层包装
 *
 */
public class RequestCall {
	private h.e_2 call;
	
	
	/**
	 * Requires a non-null call, because cancel and isCanceled use it without any check.
	 */
	public RequestCall(h.e_2 call) {
		super();
		this.call = call;
	}


	public void cancel(){
		call.cancel();
	}

	/**
	 * 调用是否被取消
	 */
	public boolean isCanceled(){
		return call.s();
	}
}
