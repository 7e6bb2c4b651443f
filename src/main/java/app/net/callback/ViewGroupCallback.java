package app.net.callback;

import android.view.View;
import android.view.ViewGroup;

import app.base.BaseActivity;
import app.base.BaseFragment;
import net.rentarex.RequestException;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;

import java.util.List;

/**
 * Shows loading, error and empty states in a {@link ViewGroup} around a request.
 * <p>
 * The loading and error views are shown only when displayMode is {@link #MODE_FADE}.
 */
public class ViewGroupCallback<T> extends ToastCallback<T> {

	private static final int MODE_FADE = 0;

	private ViewGroup container;

	private BaseActivity activity;

	private BaseFragment viewProvider;

	private int displayMode;

	private boolean errorVisible;

	public ViewGroupCallback(ViewGroup container) {
		this(container, MODE_FADE, false);
	}

	public ViewGroupCallback(ViewGroup container, boolean wrapped) {
		this(container, MODE_FADE, wrapped);
	}

	public ViewGroupCallback(ViewGroup container, int displayMode) {
		this(container, displayMode, false);
	}

	public ViewGroupCallback(ViewGroup container, int displayMode, boolean hasImage) {
		super(hasImage);
		this.container = container;
		this.displayMode = displayMode;
		resolveContainer();
	}

	public ViewGroupCallback(BaseActivity activity) {
		this(activity, MODE_FADE, false);
	}

	public ViewGroupCallback(BaseActivity activity, boolean wrapped) {
		this(activity, MODE_FADE, wrapped);
	}

	public ViewGroupCallback(BaseActivity activity, int displayMode) {
		this(activity, displayMode, false);
	}

	public ViewGroupCallback(BaseActivity activity, int displayMode, boolean wrapped) {
		super(wrapped);
		this.activity = activity;
		this.displayMode = displayMode;
		resolveContainer();
	}

	public ViewGroupCallback(BaseFragment viewProvider, boolean wrapped) {
		this(viewProvider, MODE_FADE, wrapped);
	}

	public ViewGroupCallback(BaseFragment viewProvider, int displayMode, boolean wrapped) {
		super(wrapped);
		this.viewProvider = viewProvider;
		this.displayMode = displayMode;
		resolveContainer();
	}

	/**
	 * The priority is the explicit container, then the activity content view, then the fragment
	 * root. Failures are swallowed and leave container null, so it is resolved again before each
	 * view call. A root that is not a ViewGroup also leaves it null.
	 */
	private void resolveContainer() {
		if (container == null) {
			// take the root view of the activity or fragment
			View contentView = null;
			if (activity != null) {
				try {
					contentView = activity.getContentView();
				} catch (Exception e) {
				}
			} else if (viewProvider == null) {
				// With no activity and no fragment, container stays null.
				return;
			} else {
				try {
					contentView = viewProvider.getRootView();
				} catch (Exception e) {
				}
			}
			try {
				container = (ViewGroup) contentView;
			} catch (Exception e) {
			}
		}
	}

	public int errorImageFor(int errorCode) {
		return 0;
	}

	public String failureMessage() {
		return "";
	}

	public String emptyText() {
		return "";
	}

	public void onRetry() {
	}

	/**
	 * Allows the user to set whether an error message is displayed.
	 * <p/>
	 * Note that in this interface the status is only <b>displayed</b>.
	 * 
	 * @param visible
	 *            display error if true.
	 */
	public void showError(boolean visible) {
		showErrorMessage(visible, "");
	}

	/**
	 * Allows the user to set whether an error message is displayed.
	 * <p/>
	 * Note that in this interface the status is only <b>displayed</b>.
	 * 
	 * @param visible
	 *            display error if true
	 * @param message
	 *            show the message
	 */
	public void showErrorMessage(boolean visible, String message) {
		// errorVisible makes the next success hide the status views even outside MODE_FADE.
		errorVisible = visible;
		if (errorVisible) {
			resolveContainer();
			DialogToastUtils.showNoDataView(container, message, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRetry();
				}
			});
		} else {
			resolveContainer();
			DialogToastUtils.hideStatusViews(container);
		}
	}

	@Override
	public void onFailure(Exception e) {
		// Toasting is inherited. With showsGenericError false, only a RequestException with code
		// 403 produces a toast.
		super.onFailure(e);

		String message = failureMessage();
		int errorCode = 0;
		// A RequestException supplies the message and the code. Other exceptions use
		// failureMessage() and code 0 for errorImageFor.
		if (e instanceof RequestException) {
			message = e.getMessage();
			errorCode = ((RequestException) e).getCode();
		}
		if (displayMode == MODE_FADE) {
			resolveContainer();
			DialogToastUtils.showErrorView(container, message, errorImageFor(errorCode), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRetry();
				}
			});
		}
	}

	@Override
	public void onSuccess(T content) {
		super.onSuccess(content);

		// Status views are hidden in MODE_FADE, or in any mode when showError or showErrorMessage
		// left an error shown.
		if (displayMode == MODE_FADE || errorVisible) {
			resolveContainer();
			DialogToastUtils.hideStatusViews(container);
		}
		errorVisible = false;
	}

	@Override
	public void onListLoaded(List<T> list) {
		super.onListLoaded(list);
		if (displayMode == MODE_FADE || errorVisible) {
			resolveContainer();
			DialogToastUtils.hideStatusViews(container);
		}
		errorVisible = false;
	}

	@Override
	public boolean showsGenericError() {
		// Errors are shown in the container rather than as toasts, except those with code 403.
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Any displayMode other than MODE_FADE shows no loading view.
		if (displayMode == MODE_FADE && shouldShowLoading()) {
			resolveContainer();
			DialogToastUtils.showLoadingView(container, emptyText());
		}
	}

	@Override
	public boolean showsSuccessMessage() {
		return false;
	}
}
