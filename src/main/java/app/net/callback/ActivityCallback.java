/*
 * Shows a loading dialog on the given activity when a request starts and dismisses it when the
 * request finishes, on top of the toasts from ToastCallback. Both steps are skipped once the
 * activity is finishing or destroyed.
 */
package app.net.callback;

import android.os.Build;

import app.base.BaseActivity;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;

/**
 * The main difference with ToastCallback is the use of dialogs to display the progress of a request.
 */
public class ActivityCallback<T> extends ToastCallback<T> {

	protected BaseActivity activity;

	public ActivityCallback(BaseActivity activity) {
		this(activity, false);
	}

	public ActivityCallback(BaseActivity activity, boolean wrapped) {
		super(wrapped);
		this.activity = activity;
	}

	/**
	 * isDestroyed exists only from API 17, so older devices are checked with isFinishing alone.
	 */
	private boolean isActivityGone() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())
				|| activity.isFinishing();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (!isActivityGone()) {
			DialogToastUtils.dismissLoadingDialog(activity);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Showing the dialog can be turned off through shouldShowLoading, but onFinish still tries
		// to dismiss it.
		if (!isActivityGone() && shouldShowLoading()) {
			DialogToastUtils.showLoadingDialog(activity, loadingMessage());
		}
	}

	/**
	 * An empty message by default; subclasses override this to put text in the dialog.
	 */
	protected String loadingMessage() {
		return "";
	}
}
