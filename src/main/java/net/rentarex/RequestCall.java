/*
 * Wraps an OkHttp Call and exposes only cancelling it and checking whether it was cancelled.
 */
package net.rentarex;

/**
 * 对网络调用做一层包装
 *
 */
public class RequestCall {
	private okhttp3.Call call;
	
	
	public RequestCall(okhttp3.Call call) {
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
		return call.isCanceled();
	}
}
