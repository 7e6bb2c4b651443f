/*
 * Adds toasts on top of JsonCallback. onResponse toasts the envelope message depending on two
 * overridable switches, and onFailure toasts either the fixed message or the exception's own
 * message. dataLoaded records whether the latest result succeeded.
 */
package app.net.callback;

import app.base.BaseApplication;
import net.rentarex.RequestException;
import com.belvalin.hs.g.fdm.common.entity.BaseResponse;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;

import java.util.List;

/**
 * Displays toast to user after response.
 */
public class ToastCallback<T> extends JsonCallback<T> {

	/**
	 * Set true by onSuccess and onListLoaded and false by onFailure.
	 */
	protected boolean dataLoaded;

	public ToastCallback() {
	}

	public ToastCallback(boolean wrapped) {
		super(wrapped);
	}

	@Override
	public void onResponse(BaseResponse envelope) {
		super.onResponse(envelope);
		// && binds tighter than ||. A success is toasted only when showsSuccessMessage is true,
		// and a failure only when showsGenericError is true.
		if (showsSuccessMessage() && envelope.isSuccess() || showsGenericError() && !envelope.isSuccess()) {
			DialogToastUtils.showShortToast(BaseApplication.getInstance(), envelope.msg);
		}
	}

	@Override
	public void onListLoaded(List<T> list) {
		super.onListLoaded(list);
		dataLoaded = true;
	}

	public boolean showsGenericError() {
		return true;
	}

	public boolean showsSuccessMessage() {
		return true;
	}

	/**
	 * Whether onStart shows the loading dialog or view; screens turn it off for quiet refreshes.
	 */
	public boolean shouldShowLoading() {
		return true;
	}

	/**
	 * 业务错误或其他异常
	 */
	@Override
	public void onFailure(Exception e) {
		// With showsGenericError on, a RequestException shows its own message and any other
		// exception shows the fixed text. With it off, only a RequestException with code 403 is
		// toasted.
		dataLoaded = false;
		if (showsGenericError()) {
			if (!(e instanceof RequestException)) {
				DialogToastUtils.showShortToast(BaseApplication.getInstance(), "数据获取失败！");
				return;
			}
		} else if (!(e instanceof RequestException) || 403 != ((RequestException) e).getCode()) {
			return;
		}
		DialogToastUtils.showShortToast(BaseApplication.getInstance(), e.getMessage());
	}

	@Override
	public void onSuccess(T content) {
		dataLoaded = true;
	}
}
