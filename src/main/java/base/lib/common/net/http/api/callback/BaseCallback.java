package base.lib.common.net.http.api.callback;

import app.net.callback.ToastCallback;

/**
 * Another name for ToastCallback, used by the puerpera follow-up screen.
 */
public class BaseCallback<T> extends ToastCallback<T> {
}
