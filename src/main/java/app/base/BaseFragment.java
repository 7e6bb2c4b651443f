/*
 * Keeps one root view for the fragment's life and reuses it when the view is recreated. initView
 * and initData run only the first time the view is built. The host activity must be a
 * BaseActivity. EventBus registration is optional and paired between onCreate and onDestroy.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected BaseActivity activity;
    protected View rootView;
    private boolean viewCreated = false;

    // unregisters from the event bus when enabled
    @Override
    public void onDestroy() {
        super.onDestroy();
        // useEventBus must answer the same here as in onCreate, or the unregister does not match
        // the register.
        if (useEventBus()) org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Deprecated
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return null;
    }

    // creates the root view once and reuses it afterwards
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            // A reused view is detached from its old container, since a view cannot have two
            // parents. Setting viewCreated false makes onViewCreated skip initialization.
            viewCreated = false;
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            viewCreated = true;
            rootView = inflateContentView(inflater, container, savedInstanceState, false);
            // inflateContentView is tried first, and the deprecated createContentView is the
            // fallback when it returns null.
            if (rootView == null) rootView = createContentView(inflater, savedInstanceState);
        }
        return rootView;
    }

    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {
        return null;
    }

    @Override
    public void startActivity(Intent intent) {
        // The intent must not be null, because its flags are changed before the framework call.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        super.startActivity(intent);
    }

    public void startActivityOptionally(Intent intent, boolean superClass) {
        if (superClass) super.startActivity(intent);
        else startActivity(intent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after a fresh inflation, so a reused view keeps its state and is not
        // initialized again.
        if (viewCreated) {
            initView();
            initData(savedInstanceState);
        }
    }

    // keeps the host activity and registers with the event bus when enabled
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException when the host is not a BaseActivity.
        activity = (BaseActivity) getActivity();
        if (useEventBus()) org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected boolean useEventBus() {
        return false;
    }

    protected <T extends View> T findView(int resId) {
        // Valid only after onCreateView has set rootView.
        return rootView.findViewById(resId);
    }

    public View getRootView() {
        return rootView;
    }

    // the host activity kept in onCreate
    public BaseActivity getHostActivity() {
        return activity;
    }

}
