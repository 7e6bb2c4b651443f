/*
 * Shows a web page inside a fragment and mediates between the page and the app. The setters store
 * the URL, headers and cache flag in the argument Bundle, and initData reads them back, rewrites
 * the URL through ServerUrl.rewrite and loads it. initData uses the webView that initView finds,
 * so initView must run first. A WebViewClient routes each navigation, reports start, finish and
 * failure to the listeners, and shows a tap-to-reload error view. A WebChromeClient drives the
 * progress bar, shows JS and permission dialogs, and hands file-chooser requests to a one-photo
 * PhotoPicker whose result returns through onActivityResult.
 */
package app.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.belvalin.hs.g.fdm.common.entity.PhotoModel;
import com.belvalin.hs.fdm.common.util.DeviceUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.common.util.PhoneUtils;
import com.belvalin.hs.fdm.common.util.WebViewUtil;
import com.belvalin.hs.g.fdm.common.view.photopick.PhotoPicker;
import app.net.callback.PhotoLoader;
import app.net.callback.ToastCallback;
import net.rentarex.RequestException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebFragment extends BaseFragment {

    private WebView webView;
    private Map<String, String> headers;
    private PhotoPicker photoPicker;
    private ProgressBar progressBar;
    private ToastCallback<String> titleListener;
    private ToastCallback<String> pageListener;
    /**
     * Consulted in list order by shouldOverrideUrlLoading, and only for paths with no entry in
     * urlHandlers.
     */
    private List<UrlInterceptor> interceptors = new ArrayList<>();
    /**
     * Keyed by URI path rather than the whole URL, and checked before the interceptors. A matching
     * key consumes the navigation.
     */
    private Map<String, Runnable> urlHandlers = new HashMap<>();
    /**
     * Start URL after rewriting. reload() loads it again, and shouldOverrideUrlLoading compares
     * its host to decide whether headers are sent.
     */
    private String url;
    /**
     * Pending file-chooser callbacks: the array form comes from onShowFileChooser and the single
     * form from openFileChooser. onActivityResult answers each one once and then clears it.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    private ValueCallback<Uri> uploadMessage;
    public String currentUrl; // 当前页面的url
    private FrameLayout container;
    /**
     * Set only by a tap on the error view; the next onPageFinished hides that view and the
     * progress bar and resets the flag.
     */
    private boolean reloading = false;
    /**
     * Zero means no custom colour. The value is kept only in this field, not in the arguments.
     */
    private int progressColor; //进度条颜色
    private boolean cacheAble; //缓存

    /**
     * Nulling webView makes late onPageFinished callbacks return early.
     */
    @Override
    public void onDestroy() {
        if (null != webView) {
            webView.destroy();
            webView = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        super.onDestroy();
    }

    /**
     * Loading a blank page stops the current one, and dropping the chrome client stops progress,
     * title and dialog callbacks from reaching the fragment after its views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.loadUrl("about:blank");
        webView.setWebChromeClient(null);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        super.onPause();
        // Pauses the page's work while the fragment is hidden, on Honeycomb or later only.
        if (!DeviceUtil.isHoneycombOrLater()) return;
        webView.onPause();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        if (DeviceUtil.isHoneycombOrLater()) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle bundle) {
        return inflater.inflate(LayoutIds.fragment_webview, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3001 is handled. Any other result code answers every pending callback
        // with null, which releases the page's file input.
        if (requestCode == 3001) {
            if (resultCode == Activity.RESULT_OK) {
                // With no pending callback, the picked photo is not loaded at all.
                if (uploadMessage == null && uploadMessageArray == null) return;
                photoPicker.onActivityResult(requestCode, resultCode, data, new PhotoLoader.PhotoListener() {
                    @Override
                    public void onPhotosLoaded(List<PhotoModel> photos) {
                        // Only the first photo is used, and its thumbnail path rather than the
                        // full image becomes the file Uri. A null or empty list answers null.
                        if (photos != null && !photos.isEmpty()) {
                            PhotoModel photo = photos.get(0);
                            if (uploadMessage != null) {
                                uploadMessage.onReceiveValue(Uri.fromFile(new File(photo.getThumbPath())));
                                uploadMessage = null;
                            }
                            if (uploadMessageArray != null) {
                                Uri[] uris = {Uri.fromFile(new File(photo.getThumbPath()))};
                                uploadMessageArray.onReceiveValue(uris);
                                uploadMessageArray = null;
                            }
                        } else {
                            if (uploadMessage != null) {
                                uploadMessage.onReceiveValue(null);
                                uploadMessage = null;
                            }
                            if (uploadMessageArray != null) {
                                uploadMessageArray.onReceiveValue(null);
                                uploadMessageArray = null;
                            }
                        }
                    }
                });
            } else {
                if (null != uploadMessage) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (null != uploadMessageArray) {
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                }
            }
        }
    }

    public void setPageListener(ToastCallback<String> pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Stores the headers in the arguments so initData can restore them. Call this before setUrl,
     * because setUrl's immediate load reads this field.
     */
    public void setHeaders(HashMap<String, String> headers) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            args.putSerializable("headers", headers);
            setArguments(args);
        } else {
            args.putSerializable("headers", headers);
        }
        this.headers = headers;
    }

    public void setTitleListener(ToastCallback<String> titleListener) {
        this.titleListener = titleListener;
    }

    /**
     * The raw URL goes into the arguments and the rewritten one into the field; initData rewrites
     * the stored value again. If the view already exists the page loads at once, otherwise
     * initData loads it.
     */
    public void setUrl(String url) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            args.putString("shareUrl", url);
            setArguments(args);
        } else {
            args.putString("shareUrl", url);
        }
        this.url = net.rentarex.ServerUrl.rewrite(url);
        if (null != webView) {
            webView.loadUrl(this.url, headers);
        }
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        if (null != progressBar) {
            // A horizontal ClipDrawable anchored left shows a width of colour that follows the
            // bar's progress level.
            ClipDrawable drawable = new ClipDrawable(new ColorDrawable(progressColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(drawable);
        }
    }

    /**
     * LOAD_DEFAULT lets the WebView use its cache according to the HTTP response headers, while
     * LOAD_NO_CACHE always fetches from the network.
     */
    public void setCacheAble(boolean cacheAble) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            args.putBoolean("cache_able", cacheAble);
            setArguments(args);
        } else {
            args.putBoolean("cache_able", cacheAble);
        }
        this.cacheAble = cacheAble;
        if (null != webView)
            webView.getSettings().setCacheMode(cacheAble ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    @Override
    protected void initData(Bundle bundle) {
        photoPicker = new PhotoPicker(this);
        // File inputs receive at most one photo, which matches onActivityResult using only the
        // first.
        photoPicker.setMaxCount(1);
        WebViewUtil.applyDefaultSettings(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        // Fires once before the first load; later retries from the error view fire it again.
        if (pageListener != null) {
            pageListener.onStart();
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.debug("onPageStarted 获取WebView url:" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // webView is null after onDestroy, so a finish that arrives late is ignored.
                if (webView == null) return;
                if (pageListener != null) {
                    pageListener.onSuccess(url);
                    pageListener.onFinish();
                }
                // Only a user-triggered retry clears the error view here; ordinary page loads
                // leave the container untouched.
                if (reloading) {
                    DialogToastUtils.hideStatusViews(container);
                    reloading = false;
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stops and clears the page so the broken content does not sit under the error
                // view. Both listeners receive the WebView error code and description.
                view.stopLoading();
                view.clearView();
                if (titleListener != null) {
                    titleListener.onFailure(new RequestException(errorCode, description));
                }
                if (pageListener != null) {
                    pageListener.onFailure(new RequestException(errorCode, description));
                }
                // Cleared before showing the error view, so a retry that fails again needs a new
                // tap before onPageFinished hides anything.
                reloading = false;
                DialogToastUtils.showErrorView(container, new View.OnClickListener() { // 显示错误,点击重新加载
                    @Override
                    public void onClick(View v) {
                        webView.reload();
                        reloading = true;
                        if (pageListener != null) {
                            pageListener.onStart();
                        }
                    }
                });
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling stops the page that has the certificate error from loading. The
                // failure is reported with a fixed code of 5 and the error's text.
                handler.cancel();
                view.stopLoading();
                view.clearView();
                if (titleListener != null) {
                    titleListener.onFailure(new RequestException(5, error.toString()));
                }
                if (pageListener != null) {
                    pageListener.onFailure(new RequestException(5, error.toString()));
                }
                reloading = false;
                DialogToastUtils.showErrorView(container, new View.OnClickListener() { // 显示错误,点击重新加载
                    @Override
                    public void onClick(View v) {
                        webView.reload();
                        reloading = true;
                        if (pageListener != null) {
                            pageListener.onStart();
                        }
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.debug("shouldOverrideUrlLoading 获取WebView url:" + url);
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("tel:")) {
                        int index = url.contains("//") ? url.lastIndexOf("//") + 2 : 0;
                        String number = url.substring(index);
                        PhoneUtils.dial(activity, number);
                        return true;
                    }
                }
                // Set for every non-tel URL, including URLs that are blocked afterwards.
                currentUrl = url;
                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                String scheme = uri.getScheme();
                if (urlHandlers.containsKey(path)) { // 优先判断自定义的拦截方式
                    Runnable handler = urlHandlers.get(path);
                    // A key mapped to null still consumes the navigation, because the method falls
                    // through to return true.
                    if (null != handler) handler.run();
                } else {
                    for (UrlInterceptor interceptor : interceptors) {
                        // true passes the URL on to the next interceptor; the first false stops
                        // the navigation.
                        if (!interceptor.shouldIntercept(url)) return true; // 拦截之后返回
                    }

                    // file: URLs are refused unless they point into android_asset.
                    if (URLUtil.isFileUrl(url) && !URLUtil.isAssetUrl(url)) {
                        return true; // 网页不可打开本机文件
                    } else if (URLUtil.isValidUrl(url)) {
                        // The app's headers go only to the host of the page it opened.
                        boolean ownHost = TextUtils.equals(uri.getHost(), Uri.parse(WebFragment.this.url).getHost());
                        webView.loadUrl(url, ownHost ? headers : null);
                    } else if (activity.getString(StringIds.scheme).equals(scheme)) {
                        PhoneUtils.openExternal(activity, url);
                    } else {
                        // false lets the WebView handle schemes that no earlier check recognised.
                        return false;
                    }
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                // Returning true tells the WebView that this code owns the JsResult; the page
                // script waits until confirm or cancel is called on it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogToastUtils.showConfirmDialog(activity, null, message, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                result.confirm();
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                result.cancel();
                            }
                        });
                    }
                });
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogToastUtils.showConfirmDialog(activity, "确认", message, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                result.confirm();
                            }
                        }, "取消", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                result.cancel();
                            }
                        });
                    }
                });
                return true;
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A one-element array lets both listeners share a mutable flag, so the request
                    // gets exactly one answer even if the dismiss listener fires after the Allow
                    // click.
                    final boolean[] answered = {false};
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogToastUtils.showConfirmDialog(activity, "确认", request.getOrigin() + " 请求使用摄像头或麦克风", "允许", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (answered[0]) return;
                                    answered[0] = true;
                                    request.grant(request.getResources());
                                }
                            }, "拒绝", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (answered[0]) return;
                                    answered[0] = true;
                                    request.deny();
                                }
                            });
                        }
                    });
                    return;
                }
                // Below Lollipop, handling falls to the default implementation.
                super.onPermissionRequest(request);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and is otherwise shown at the reported value plus 5.
                // For example, 0 shows 5, giving a visible sliver at start, while 96 gives 101,
                // which the bar clamps to its maximum.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress + 5);
                super.onProgressChanged(view, newProgress);
                if (pageListener != null) {
                    // Reported against a fixed total of 100.
                    pageListener.onProgress(100L, newProgress, false);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleListener != null) {
                    titleListener.onSuccess(title);
                }
            }

            // For Android Version 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageArray = filePathCallback;
                photoPicker.startPick();
                return true;
            }

            // These carry no @Override because they match names that pre-Lollipop WebViews look
            // up. All three variants ignore the accept type and capture arguments.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                photoPicker.startPick();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                photoPicker.startPick();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                photoPicker.startPick();
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long click suppresses the WebView's default selection and context
                // menu.
                return true; // disable long click
            }
        });

        Bundle args = getArguments();
        if (args != null) {
            // The arguments are read again so a recreated fragment restores its state;
            // setCacheAble then writes the same flag back into the Bundle.
            url = net.rentarex.ServerUrl.rewrite(args.getString("shareUrl"));
            cacheAble = args.getBoolean("cache_able", false);
            // Null when setHeaders was never called, in which case the page loads without extra
            // headers.
            headers = (HashMap<String, String>) args.getSerializable("headers");
            setCacheAble(cacheAble);
            webView.loadUrl(url, headers);
            // progressColor survives only if setProgressColor ran on this instance before
            // initData, since it is not stored in the arguments.
            if (progressColor != 0) {
                setProgressColor(progressColor);
            }
        } else {
            // Without arguments nothing is loaded until setUrl is called.
            setCacheAble(false);
        }
    }

    @Override
    protected void initView() {
        webView = (WebView) findView(ViewIds.webView);
        progressBar = (ProgressBar) findView(ViewIds.webview_progressBar);

        // The error and status views are drawn into the WebView's parent, so it must be a
        // FrameLayout.
        container = (FrameLayout) webView.getParent();
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Returns false when there is no history, so the caller can fall back to its own back
     * handling.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void reload() {
        // Loads the start URL with its headers again rather than calling WebView.reload, so
        // whatever page is current gets replaced by the start page.
        webView.loadUrl(url, headers);
    }

    /**
     * Returning false from shouldIntercept blocks the URL and skips all later interceptors; true
     * passes it on.
     */
    public interface UrlInterceptor {
        /**
         * 在返回false之后不会再去判断其它的拦截器
         *
         * @param url 新的Url
         * @return 返回false表示拦截该Url
         */
        boolean shouldIntercept(String url);
    }
}
