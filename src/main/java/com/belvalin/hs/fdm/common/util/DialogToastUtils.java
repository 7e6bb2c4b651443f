/*
 * Provides static helpers for dialogs, toasts, in-place status views, soft-keyboard control and
 * press feedback. Dialog helpers build a Dialog from a given or inflated view, size and place its
 * window, show it and return it, so callers can dismiss it later. The confirm, edit, list and
 * filter dialogs are all built on showFullScreenDialog or showTopDialog. Status views are swapped
 * into a container by hiding its children and adding a tagged overlay; hideStatusViews finds that
 * overlay again by the same tag. Static state tracks one loading dialog and one toast at a time,
 * plus reflected Toast fields used only on one platform level.
 */
package com.belvalin.hs.fdm.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.base.common.res.values.ids.ColorIds;
import app.base.common.res.values.ids.DimenIds;
import app.base.common.res.values.ids.DrawableIds;
import app.base.common.res.values.ids.IconIds;
import app.base.LayoutIds;
import app.base.StringIds;
import app.base.common.res.values.ids.StyleIds;
import app.base.ViewIds;

import app.base.BaseAdapter2;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.ThemedDialog;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

public class DialogToastUtils {

    /**
     * Tag bases for status overlays; each is added to the container's hashCode to form the Integer
     * tag stored on the overlay view.
     */
    public static final int TYPE_LOADING = 0xFFFFF0;
    public static final int TYPE_NO_DATA = 0xFFFFF1;
    public static final int TYPE_LOAD_ERROR = 0xFFFFF2;
    /**
     * Default input type for edit dialogs: plain text that may span several lines; used whenever a
     * negative input type is passed.
     */
    private static final int TYPE_EDITABLE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;

    /**
     * The last toast shown, held weakly so it can still be collected; below API 25 it is reused,
     * from API 25 it is cancelled before a new one appears.
     */
    private static WeakReference<Toast> toastRef;
    /**
     * Toast's private mTN field, resolved once in the static block; stays null if that lookup
     * throws.
     */
    private static Field toastTnField;
    /**
     * The mHandler field on the type of mTN; hookToastHandler swaps its value on one platform
     * level.
     */
    private static Field toastHandlerField;

    static {
        // Any reflection failure is only printed, leaving one or both fields null;
        // hookToastHandler then fails inside its own catch and the toast is shown without a
        // wrapped handler.
        try {
            // 获取 mTN 字段引用
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);

            // 获取 mHandler 字段引用
            Class<?> tnClass = toastTnField.getType();
            toastHandlerField = tnClass.getDeclaredField("mHandler");
            toastHandlerField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The single loading dialog that dismissLoadingDialog may close; showLoadingDialog replaces it
     * after dismissing the previous one.
     */
    private static WeakReference<Dialog> dialogRef;

    /**
     * Adds 0.5 before truncation to round to the nearest pixel for positive sizes, e.g. 14 sp at
     * scaledDensity 3.0 gives 42.0 + 0.5, truncated to 42. Uses the system display metrics, not a
     * Context's.
     */
    public static int spToPx(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Same rounding with density, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int dpToPx(final int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static Dialog showBottomDialog(Activity context, View rootView) {
        return showBottomDialog(context, rootView, false);
    }

    /**
     * Places the dialog at the bottom at full screen width with zero offsets and margins. With
     * useHalf the height is 40% of the screen, e.g. 2000 px gives 800; otherwise the window keeps
     * its style's height.
     */
    public static Dialog showBottomDialog(Activity context, View rootView, boolean useHalf) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        Dialog dialog = new ThemedDialog(context, StyleIds.menuDialog);
        dialog.setContentView(rootView, lp);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams dialogLp = dialogWindow.getAttributes();
        dialogLp.width = AppInfoUtil.getScreenWidth();
        // The int cast truncates, so a 2001 px screen gives 800 as well.
        if (useHalf) {
            dialogLp.height = (int) (AppInfoUtil.getScreenHeight() * 0.4);
        }
        dialogLp.x = 0;
        dialogLp.y = 0;
        dialogLp.verticalMargin = 0;
        dialogLp.horizontalMargin = 0;
        dialogWindow.setAttributes(dialogLp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    /**
     * Public entry that never fixes the height to 40% of the screen.
     */
    public static Dialog showPopupDialog(Activity context, ViewGroup rootView, int style, int w, int x, int y, int gravity) {
        return showPopupDialog(context, rootView, style, w, x, y, gravity, false);
    }

    /**
     * x and y are offsets applied relative to the gravity, and w is the window width in pixels.
     * The dialog is shown before it is returned.
     */
    private static Dialog showPopupDialog(Activity context, ViewGroup rootView, int style, int w, int x, int y, int gravity, boolean useHalf) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Dialog dialog;
        // Style 0 selects one menu style; any other value, including negative ones, selects the
        // other.
        if (style == 0) {
            dialog = new ThemedDialog(context, StyleIds.menuDialog);
        } else {
            dialog = new ThemedDialog(context, StyleIds.menuUpDialog);
        }
        dialog.setContentView(rootView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams dialogLp = dialogWindow.getAttributes();
        dialogLp.width = w;
        if (useHalf) {
            dialogLp.height = (int) (AppInfoUtil.getScreenHeight() * 0.4);
        }
        dialogLp.x = x;
        dialogLp.y = y;
        dialogLp.verticalMargin = 0;
        dialogLp.horizontalMargin = 0;
        dialogWindow.setAttributes(dialogLp);
        dialogWindow.setGravity(gravity);
        dialog.show();
        return dialog;

    }

    public static Dialog showLoadingDialog(Activity context) {
        return showLoadingDialog(context, null);
    }

    /**
     * Returns null without showing anything if the activity is null or finishing. The message
     * falls back to the default loading string when it is null or empty.
     */
    public static Dialog showLoadingDialog(Activity context, String msg) {
        if (context == null || context.isFinishing()) return null;
        // Closing the previous tracked dialog first keeps at most one loading dialog tracked at a
        // time.
        dismissLoadingDialog(context);
        Dialog dialog = new Dialog(context, StyleIds.FullScreenDialog);
        // The owner set here is what dismissLoadingDialog compares against when a finishing
        // activity asks to dismiss.
        dialog.setOwnerActivity(context);
        dialogRef = new WeakReference<Dialog>(dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(LayoutIds.dialog_loading, null);
        int width;
        // The content is half the screen width in portrait and a quarter in landscape, e.g. 1080
        // px gives 540 or 270.
        if (AppInfoUtil.isPortrait(context)) {
            width = AppInfoUtil.getScreenWidth() / 2;
        } else {
            width = AppInfoUtil.getScreenWidth() / 4;
        }
        LayoutParams lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        TextView tvLoading = (TextView) rootView.findViewById(ViewIds.txtv_loading_text);
        ImageView image = (ImageView) rootView.findViewById(ViewIds.iv_progressbar);
        AnimationDrawable animationDrawable = (AnimationDrawable) context
                .getResources().getDrawable(DrawableIds.loading_data);
        // The frame animation is started before it is attached to the image, so it runs as soon as
        // the dialog appears.
        animationDrawable.start();
        image.setImageDrawable(animationDrawable);
        if (TextUtils.isEmpty(msg)) tvLoading.setText(StringIds.loading);
        else tvLoading.setText(msg);
        dialog.setContentView(rootView, lp);
        dialog.show();
        return dialog;
    }

    public static void dismissLoadingDialog(Activity context) {
        // When the activity is null, nothing is dismissed and the tracked reference is kept.
        if (context == null) return;
        if (dialogRef != null && dialogRef.get() != null) {
            // A finishing activity dismisses only its own dialog, not one a newer screen shows.
            if (context.isFinishing() && dialogRef.get().getOwnerActivity() != context) return;
            try {
                dialogRef.get().dismiss();
            } catch (Exception e) {

            } finally {
                dialogRef.clear();
                dialogRef = null;
            }
        }
    }

    /**
     * Resolves the resource text and shows it for the short duration, while the String overload
     * below uses the long duration.
     */
    public static void showToast(Context context, int msgId) {
        showToastWithDuration(context, context.getString(msgId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * Shows nothing for a null or empty message. Below API 25 a single toast is reused and its
     * text and duration changed. From API 25 the previous toast is cancelled and a new one is
     * made.
     */
    private static void showToastWithDuration(Context context, String msg, int duration) {
        if (TextUtils.isEmpty(msg)) return;
        Toast toast;
        // Reusing the toast means a quick run of calls updates one visible toast rather than
        // queueing several.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            if (toastRef == null || toastRef.get() == null) {
                toast = Toast.makeText(context, msg, duration);
                toastRef = new WeakReference<Toast>(toast);
            } else {
                toast = toastRef.get();
                toast.setText(msg);
                toast.setDuration(duration);
            }
        } else {
            // Cancelling the old toast first stops messages from stacking; any exception from the
            // cancel is printed and the new toast is still shown.
            try {
                if (toastRef != null && toastRef.get() != null) {
                    toastRef.get().cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new toast is bound to the context passed to this call.
            toast = Toast.makeText(context, msg, duration);
            toast.setText(msg);

            // 处理 android 7.1 可能会有的崩溃问题
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) hookToastHandler(toast);
            toastRef = new WeakReference<Toast>(toast);
        }
        toast.show();
    }

    /**
     * Tints the view's drawable with the tc3 colour while pressed, through createTouchListener; a
     * null view is ignored.
     */
    public static void setTouchFeedback(View v) {
        if (v == null) return;
        v.setOnTouchListener(createTouchListener(ColorIds.tc3, v.getContext()));
    }

    /**
     * Removes any of the three kinds of overlay and makes every child visible again. showChildren
     * fades the container in only if some child was hidden.
     */
    public static void hideStatusViews(ViewGroup container) {
        if (container == null) return;
        removeTaggedView(container, TYPE_LOADING);
        removeTaggedView(container, TYPE_NO_DATA);
        removeTaggedView(container, TYPE_LOAD_ERROR);
        showChildren(container);
    }

    /**
     * Removes at most one overlay, the first descendant whose tag equals view_tag plus this
     * container's hashCode.
     */
    private static void removeTaggedView(ViewGroup container, int view_tag) {
        // The boxed Integer is matched with equals. The container's hash keeps the search from
        // finding overlays added to nested containers, unless two sums happen to collide; int
        // overflow simply wraps.
        View prev = container.findViewWithTag(view_tag + container.hashCode());
        if (prev != null) {
            container.removeView(prev);
            // Clearing the tag stops a later search from matching the detached view.
            prev.setTag(null);
        }
    }

    public static void showNoDataView(ViewGroup container, OnClickListener l) {
        showNoDataView(container, "", l);
    }

    /**
     * Has no null check, unlike the overload below, and tags the view as a loading overlay
     * whatever it shows.
     */
    public static void showCustomView(ViewGroup container, View view) {
        removeTaggedView(container, TYPE_LOADING);
        removeTaggedView(container, TYPE_NO_DATA);
        removeTaggedView(container, TYPE_LOAD_ERROR);
        hideChildren(container);
        addStatusView(container, view, TYPE_LOADING, null);
    }

    /**
     * hideStatusViews first removes the old overlay and briefly makes all children visible.
     * hideChildren then hides them again, so only the new overlay, added afterwards, is visible.
     * The overlay fills the container.
     */
    private static void addStatusView(ViewGroup container, View view, int view_tag, OnClickListener l) {
        hideStatusViews(container);
        hideChildren(container);
        // This tag is how removeTaggedView later finds and removes the overlay.
        view.setTag(view_tag + container.hashCode());
        container.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (l != null) view.setOnClickListener(l);
        else view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Tags the given view as a no-data overlay with an optional click listener; a null container
     * is ignored.
     */
    public static void showCustomView(ViewGroup container, View view, OnClickListener l) {
        if (container == null) return;
        hideStatusViews(container);
        hideChildren(container);
        addStatusView(container, view, TYPE_NO_DATA, l);
    }

    /**
     * A null or empty message shows the default loading string, because createNoticeView is given
     * the loading type.
     */
    public static void showLoadingView(ViewGroup container, String msg) {
        if (container == null) return;
        AnimationDrawable animationDrawable = (AnimationDrawable) container.getResources()
                .getDrawable(DrawableIds.ic_page_load_anim);
        View view = createNoticeView(container, animationDrawable, msg, TYPE_LOADING);
        // The animation is started before the view is added to the container, so it runs as soon
        // as it is shown.
        animationDrawable.start();
        showCustomView(container, view);
    }

    /**
     * A resId of 0 selects the default no-data icon. An empty message shows the default no-data
     * string.
     */
    public static void showNoDataView(ViewGroup container, String msg, int resId, OnClickListener l) {
        if (resId == 0) resId = IconIds.ic_no_data;
        Drawable drawable = container.getResources().getDrawable(resId);
        View view = createNoticeView(container, drawable, msg, TYPE_NO_DATA);
        showCustomView(container, view, l);
    }

    public static void showNoDataView(ViewGroup container, String msg, OnClickListener l) {
        showNoDataView(container, msg, 0, l);
    }

    /**
     * Inflates the notice layout without a parent, so it gets its layout params later in
     * addStatusView. The type only chooses the default text when text is null or empty.
     */
    private static View createNoticeView(ViewGroup parent, Drawable drawable, String text, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.layout_notice, null);
        TextView textView = (TextView) view.findViewById(ViewIds.text_notice_tip);
        textView.setPadding(dpToPx(10), 0, dpToPx(10), 0);
        textView.setGravity(Gravity.CENTER);
        ImageView imageView = (ImageView) view.findViewById(ViewIds.img_notice);
        // Default text by type: no-data, load-error, or loading for any other value.
        if (TextUtils.isEmpty(text)) {
            if (type == TYPE_NO_DATA) textView.setText(StringIds.notice_no_data);
            else if (type == TYPE_LOAD_ERROR) textView.setText(StringIds.notice_load_error);
            else textView.setText(StringIds.loading);
        } else textView.setText(text);
        imageView.setImageDrawable(drawable);
        return view;
    }

    /**
     * Sets every child to GONE, the overlay included if it is already present.
     */
    public static void hideChildren(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Makes every child VISIBLE and fades the container in only when at least one child changed
     * state.
     */
    public static void showChildren(ViewGroup container) {
        boolean needFade = false;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                child.setVisibility(View.VISIBLE);
                needFade = true;
            }
        }
        if (needFade) {
            container.setAnimationCacheEnabled(false);
            // 设置动画的起始时间
            Animation a = AnimationUtils.loadAnimation(container.getContext(), android.R.anim.fade_in);
            // Starting from the current animation time makes the fade begin at once rather than at
            // the next frame's default start.
            a.setStartTime(AnimationUtils.currentAnimationTimeMillis());
            a.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    container.clearAnimation();
                }
            });
            // Clearing any running animation first lets a new fade replace one still in progress.
            container.clearAnimation();
            container.startAnimation(a);
        }
    }

    /**
     * Hides the keyboard through the window token of the currently focused view; nothing happens
     * if no view has focus or the input method is not active.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Asks for the keyboard on the focused view with SHOW_IMPLICIT; without a focused view nothing
     * happens.
     */
    public static void showSoftInput(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows a full-width dialog at the top, pushed down by the action bar height, with a light
     * 0.15 dim and the top_dialog window animation.
     */
    public static Dialog showTopDialog(Context context, View rootView) {
        Dialog dialog = new Dialog(context, StyleIds.FullScreenDialog);
        dialog.setContentView(rootView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams dialogLp = dialogWindow.getAttributes();
        dialogLp.width = AppInfoUtil.getScreenWidth();
        dialogLp.height = LayoutParams.WRAP_CONTENT;
        dialogLp.x = 0;
        // With TOP gravity, y is measured down from the top of the screen, so the dialog starts
        // just below an action bar of that height.
        dialogLp.y = context.getResources().getDimensionPixelSize(DimenIds.actionbar_height);
        dialogLp.verticalMargin = 0;
        dialogLp.horizontalMargin = 0;
        dialogLp.dimAmount = 0.15f;
        dialogWindow.setAttributes(dialogLp);
        dialogWindow.setWindowAnimations(StyleIds.top_dialog);
        dialogWindow.setGravity(Gravity.TOP);
        dialog.show();
        return dialog;
    }

    /**
     * Same as the overload above, but the caller gives the top offset in pixels instead of the
     * action bar height.
     */
    public static Dialog showTopDialog(Context context, View rootView, int topY) {
        Dialog dialog = new Dialog(context, StyleIds.FullScreenDialog);
        dialog.setContentView(rootView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams dialogLp = dialogWindow.getAttributes();
        dialogLp.width = AppInfoUtil.getScreenWidth();
        dialogLp.height = LayoutParams.WRAP_CONTENT;
        dialogLp.x = 0;
        dialogLp.y = topY;
        dialogLp.verticalMargin = 0;
        dialogLp.horizontalMargin = 0;
        dialogLp.dimAmount = 0.15f;
        dialogWindow.setAttributes(dialogLp);
        dialogWindow.setWindowAnimations(StyleIds.top_dialog);
        dialogWindow.setGravity(Gravity.TOP);
        dialog.show();
        return dialog;
    }

    /**
     * Width 0 means the default width is computed from orientation.
     */
    public static Dialog showFullScreenDialog(Context context, View rootView) {
        return showFullScreenDialog(context, rootView, 0);
    }

    /**
     * Builds the base dialog that the confirm, edit and list dialogs use. Touching outside does
     * not close it, but Back does.
     */
    public static Dialog showFullScreenDialog(Context context, View rootView, int dialogWidth) {
        Dialog dialog = new Dialog(context, StyleIds.FullScreenDialog);
        // A strong 0.8 dim darkens the screen behind the dialog.
        if (dialog.getWindow() != null) dialog.getWindow().setDimAmount(0.8f);
        LayoutParams lp;
        int width;
        // In portrait the default width is five sixths of the screen, e.g. 1080 * 5 / 6 = 900; in
        // landscape it is a quarter, e.g. 2400 / 4 = 600. A non-zero dialogWidth overrides either.
        if (AppInfoUtil.isPortrait(context)) {
            if (dialogWidth != 0) width = dialogWidth;
            else width = AppInfoUtil.getScreenWidth() * 5 / 6;
            lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        } else {
            if (dialogWidth != 0) width = dialogWidth;
            else width = AppInfoUtil.getScreenWidth() / 4;
            lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        }
        dialog.setContentView(rootView, lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // The dialog is shown only for a live Activity. For any other context, or a finishing
        // activity, it is returned without being shown.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
        return dialog;

    }

    /**
     * 提示对话框
     */
    public static Dialog showConfirmDialog(Context context, String message, OnClickListener confirmListener) {
        // Resolves to the five-argument overload, so this dialog has only the right button, with
        // the given text.
        return showConfirmDialog(context, "提示", message, "确定", confirmListener);
    }

    /**
     * 提示对话框
     */
    public static Dialog showConfirmDialog(Context context, String title, String message, OnClickListener confirmListener) {
        // Resolves to the seven-argument overload with null button texts, so both buttons show the
        // default cancel and ok strings.
        return showConfirmDialog(context, title, message, null, confirmListener,
                null, null);
    }

    /**
     * Screens implement either name; each default hands over to the other.
     */
    public interface OnInputValidator {
        /**
         * showEditDialog calls validate with the current text when the right button is pressed.
         */
        default boolean validate(String inputStr) { return isValid(inputStr); }
        default boolean isValid(String inputStr) { return validate(inputStr); }
    }

    /**
     * Receives the clicked button and the edit box's text as it was when the button was pressed.
     */
    public interface OnInputConfirmListener {
        void onConfirm(View v, String inputStr);
    }

    /**
     * 输入框对话框
     *
     * @param hint            输入框提示语，可传null
     * @param confirmListener 确认键事件响应
     * @param validator       验证函数
     */
    public static Dialog showEditDialog(Context context, String title, String hint, OnInputConfirmListener confirmListener, OnInputValidator validator) {
        // Uses the default button texts, the multi-line text input type and no length limit.
        return showEditDialog(context, title, hint, null, confirmListener, null, null, validator);
    }

    /**
     * A negative inputType falls back to the multi-line text type, and a maxLength of -1 means no
     * limit.
     */
    public static Dialog showEditDialog(Context context, String title, String hint, OnInputConfirmListener confirmListener, OnInputValidator validator, int inputType, int maxLength) {
        return showEditDialog(context, title, hint, null, confirmListener, null, null, validator, inputType, maxLength);
    }

    /**
     * 确认对话框
     */
    public static Dialog showConfirmDialog2(Context context, String message, OnClickListener confirmListener) {
        // Shows both buttons with default texts and the default notice title.
        return showConfirmDialog(context, null, message, null, confirmListener,
                null, null);
    }

    /**
     * 确认对话框
     */
    public static Dialog showConfirmDialog2(Context context, String title,
                                            String message, String positiveBtnName, OnClickListener confirmListener) {
        return showConfirmDialog(context, title, message, positiveBtnName, confirmListener,
                null, null);
    }

    /**
     * 只有右侧按钮对话框
     *
     * @param message        内容
     * @param positiveBtnStr 右侧文字，为空时使用默认文字
     * @param okListener     点击右侧按钮后响应事件
     */
    public static Dialog showConfirmDialog(Context context, String title,
                                           String message, String positiveBtnStr, OnClickListener okListener) {
        // Single-button variant. The left button is hidden and the right button closes the dialog
        // before calling okListener, which may be null.
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.layout_confirm, null);
        // Because the dialog is shown here, before the texts are set, a non-Activity context
        // leaves it unshown for the caller.
        final Dialog dialog = DialogToastUtils.showFullScreenDialog(context, rootView);
        TextView titleView = (TextView) rootView.findViewById(ViewIds.tv_confirm_title);
        TextView contentView = (TextView) rootView.findViewById(ViewIds.tv_confirm_msg);
        Button leftButton = (Button) rootView.findViewById(ViewIds.btn_confirm_left);
        Button rightButton = (Button) rootView.findViewById(ViewIds.btn_confirm_right);
        titleView.setText(TextUtils.isEmpty(title) ? context.getString(StringIds.notice) : title);
        contentView.setText(message);
        DialogToastUtils.setTouchFeedback(rightButton);

        // GONE frees the left button's space, so the right button is the only action.
        leftButton.setVisibility(View.GONE);
        rightButton.setText(TextUtils.isEmpty(positiveBtnStr) ? context.getString(StringIds.ok) : positiveBtnStr);
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });

        return dialog;
    }

    /**
     * 确认对话框
     */
    public static Dialog showConfirmDialog(Context context, String title,
                                           String message, String ok, OnClickListener okListener, String cancel,
                                           OnClickListener cancelListener) {
        return showConfirmDialog(context, title, message, ok, okListener, cancel, cancelListener, false);
    }

    /**
     * 确认对话框
     */
    public static Dialog showConfirmDialog(Context context, String title,
                                           String message, String ok, OnClickListener okListener, String cancel,
                                           OnClickListener cancelListener, boolean dialogCanceledOnTouchOutside) {

        // Two-button variant. Each button calls its listener after an optional dismiss; null texts
        // or listeners fall back to defaults or no action.
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.layout_confirm, null);
        final Dialog dialog = DialogToastUtils.showFullScreenDialog(context, rootView);
        // The flag is inverted here. Passing true stops outside touches from closing the dialog
        // and also stops both buttons from dismissing it, so the caller must dismiss.
        dialog.setCanceledOnTouchOutside(!dialogCanceledOnTouchOutside); // 默认可以点击外围dismissDialog
        TextView titleView = (TextView) rootView.findViewById(ViewIds.tv_confirm_title);
        TextView contentView = (TextView) rootView.findViewById(ViewIds.tv_confirm_msg);
        Button leftButton = (Button) rootView.findViewById(ViewIds.btn_confirm_left);
        Button rightButton = (Button) rootView.findViewById(ViewIds.btn_confirm_right);
        titleView.setText(TextUtils.isEmpty(title) ? context.getString(StringIds.notice) : title);
        contentView.setText(message);

        // Empty or null button texts fall back to the default cancel and ok strings.
        leftButton.setText(TextUtils.isEmpty(cancel) ? context.getString(StringIds.cancel) : cancel);
        rightButton.setText(TextUtils.isEmpty(ok) ? context.getString(StringIds.ok) : ok);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the flag is true the dialog stays open after the click, and only the
                // listener runs.
                if (!dialogCanceledOnTouchOutside) {
                    dialog.dismiss();
                }

                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!dialogCanceledOnTouchOutside) {
                    dialog.dismiss();
                }


                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });

        return dialog;
    }

    /**
     * Uses the multi-line input type and -1 for maxLength, so the text is not limited.
     */
    public static Dialog showEditDialog(Context context, String title,
                                        String hint, String positiveBtnStr,
                                        OnInputConfirmListener okListener, String negativeBtnStr,
                                        OnInputConfirmListener cancelListener, OnInputValidator validator) {
        return showEditDialog(context, title, hint, positiveBtnStr,
                okListener, negativeBtnStr, cancelListener, validator, TYPE_EDITABLE, -1);
    }

    public static Dialog showEditDialog(Context context, String title, final String hint, String positiveBtnStr,
                                        final OnInputConfirmListener okListener, String negativeBtnStr,
                                        final OnInputConfirmListener cancelListener, final OnInputValidator validator, int inputType, int maxLength) {
        // The left button always closes the dialog and hands the current text to cancelListener.
        // The right button closes only when validation passes.
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.layout_one_edittext, null);
        final Dialog dialog = DialogToastUtils.showFullScreenDialog(context, rootView);
        TextView titleView = (TextView) rootView
                .findViewById(ViewIds.tv_confirm_title);
        final TextView messageView = (TextView) rootView
                .findViewById(ViewIds.tv_confirm_msg);
        final EditText contentView = (EditText) rootView.findViewById(ViewIds.et_content);
        // Any negative inputType, not just -1, selects the default multi-line type.
        contentView.setInputType(inputType < 0 ? TYPE_EDITABLE : inputType);
        // Only -1 skips the filter; any other value, including other negatives, is passed to
        // LengthFilter.
        if (maxLength != -1) {
            contentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {}});
        }
        contentView.setHint(hint);
        Button leftButton = (Button) rootView
                .findViewById(ViewIds.btn_confirm_left);
        Button rightButton = (Button) rootView
                .findViewById(ViewIds.btn_confirm_right);
        titleView.setText(TextUtils.isEmpty(title) ? context.getString(StringIds.notice) : title);
        leftButton.setText(TextUtils.isEmpty(negativeBtnStr) ? context.getString(StringIds.cancel) : negativeBtnStr);
        rightButton.setText(TextUtils.isEmpty(positiveBtnStr) ? context.getString(StringIds.ok) : positiveBtnStr);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onConfirm(v, contentView.getText().toString());
                }
            }
        });
        // The text is read fresh from the edit box on each click, so it reflects what the user
        // typed.
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no validator any input, even empty, is accepted and the dialog closes.
                if (validator == null) {
                    dialog.dismiss();
                    if (okListener != null) {
                        okListener.onConfirm(v, contentView.getText().toString());
                    }
                } else {
                    if (validator.validate(contentView.getText().toString())) {
                        dialog.dismiss();
                        if (okListener != null) {
                            okListener.onConfirm(v, contentView.getText().toString());
                        }
                    } else {
                        // On failed validation the hint text is shown in the message view as the
                        // error, and the dialog stays open for another try.
                        messageView.setText(hint);
                        messageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        return dialog;
    }

    /**
     * Same as the edit dialog above, but the edit box is pre-filled with content when that is not
     * null or empty.
     */
    public static Dialog showEditDialog(Context context, String title,
                                        final String hint, String positiveBtnStr,
                                        final OnInputConfirmListener okListener, String negativeBtnStr,
                                        final OnInputConfirmListener cancelListener, final OnInputValidator validator,
                                        int inputType, int maxLength, String content) {
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.layout_one_edittext,
                null);
        final Dialog dialog = DialogToastUtils.showFullScreenDialog(context, rootView);
        TextView titleView = (TextView) rootView
                .findViewById(ViewIds.tv_confirm_title);
        final TextView messageView = (TextView) rootView
                .findViewById(ViewIds.tv_confirm_msg);
        final EditText contentView = (EditText) rootView
                .findViewById(ViewIds.et_content);
        contentView.setInputType(inputType < 0 ? TYPE_EDITABLE : inputType);
        // The text is set before the length filter is added.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (maxLength != -1) {
            contentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {}});
        }
        contentView.setHint(hint);
        Button leftButton = (Button) rootView
                .findViewById(ViewIds.btn_confirm_left);
        Button rightButton = (Button) rootView
                .findViewById(ViewIds.btn_confirm_right);
        titleView.setText(TextUtils.isEmpty(title) ? context
                .getString(StringIds.notice) : title);
        leftButton.setText(TextUtils.isEmpty(negativeBtnStr) ? context
                .getString(StringIds.cancel) : negativeBtnStr);
        rightButton.setText(TextUtils.isEmpty(positiveBtnStr) ? context
                .getString(StringIds.ok) : positiveBtnStr);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onConfirm(v, contentView.getText().toString());
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (validator == null) {
                    dialog.dismiss();
                    if (okListener != null) {
                        okListener.onConfirm(v, contentView.getText().toString());
                    }
                } else {
                    if (validator.validate(contentView.getText().toString())) {
                        dialog.dismiss();
                        if (okListener != null) {
                            okListener.onConfirm(v, contentView.getText().toString());
                        }
                    } else {
                        messageView.setText(hint);
                        messageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        return dialog;
    }

    /**
     * Lists code and name pairs with key1 and key2 as column headers; only the cancel row closes
     * the dialog. ywmcs must have at least as many entries as ywzls, since rows are bound by index
     * into both.
     */
    public static Dialog showRecyclerDialog(Context context, String key1, String key2, List<String> ywzls, final List<String> ywmcs) {
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.layout_reycyclerview_two, null);
        BaseRecyclerView rv_ywjj = (BaseRecyclerView) rootView.findViewById(ViewIds.rv_ywjj);

        // Attaching the adapter before the dialog is shown means the rows are ready when the
        // dialog first lays out.
        rv_ywjj.setAdapter(new DialogItemAdapter(context, ywzls, ywmcs));
        final Dialog dialog = DialogToastUtils.showFullScreenDialog(context, rootView);
        // With fewer than five rows the list wraps its content. At five or more it keeps the
        // height set in the layout, which may scroll.
        if (ywzls.size() < 5) {
            rv_ywjj.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout ll_cancle = (LinearLayout) rootView.findViewById(ViewIds.ll_cancle);
        TextView tv_name1 = (TextView) rootView.findViewById(ViewIds.tv_name1);
        TextView tv_name2 = (TextView) rootView.findViewById(ViewIds.tv_name2);
        tv_name1.setText(key1);
        tv_name2.setText(key2);
        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * The row count comes from ywzls alone, and each row reads the entry at the same position from
     * both lists.
     */
    static class DialogItemAdapter extends BaseAdapter2<String, RecyclerView.ViewHolder> {

        private List<String> ywzls;
        private List<String> ywmcs;

        public DialogItemAdapter(Context context, List<String> ywzls, List<String> ywmcs) {
            super(context, ywzls);
            this.ywzls = ywzls;
            this.ywmcs = ywmcs;
        }


        @Override
        public int getItemCount() {
            return ywzls.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated without a parent through the inflater inherited from the base
            // adapter.
            return new ItemViewHolder(inflater.inflate(LayoutIds.item_dialog_rv, null));
        }

        /**
         * A shorter ywmcs list throws IndexOutOfBoundsException when its missing rows are bound.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            String ywzl = ywzls.get(position);
            String ywmc = ywmcs.get(position);
            ItemViewHolder h = (ItemViewHolder) holder;
            h.codeView.setText(ywzl);
            h.nameView.setText(ywmc);
        }

        public static class ItemViewHolder extends RecyclerView.ViewHolder {
            private final TextView codeView;
            private final TextView nameView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                codeView = (TextView) itemView.findViewById(ViewIds.tv_ywzl);
                nameView = (TextView) itemView.findViewById(ViewIds.tv_ywmc);
            }
        }
    }


    /**
     * 筛选对话框
     */

    public static Dialog showFilterDialog(Context context, List<SimpleCodeValueItem> items, String checkedCodes, final String fullFilter, final OnFilterConfirmListener listener) {
        // Shows a top dialog of checkable items. The left button clears all checks; the right
        // button closes the dialog and reports the checked codes.
        View rootView = LayoutInflater.from(context)
                .inflate(LayoutIds.layout_common_search_filter, null);
        // Positioned below the action bar by showTopDialog.
        final Dialog dialog = showTopDialog(context, rootView);
        Button btn_left = (Button) rootView.findViewById(ViewIds.btn_left);
        Button btn_right = (Button) rootView.findViewById(ViewIds.btn_right);
        final CodeValueRadioGroup rg_filter = (CodeValueRadioGroup) rootView
                .findViewById(ViewIds.rg_filter);
        rg_filter.setItems(items);
        // The listener is set before the initial checks are applied, so it also applies to checks
        // made during set-up.
        rg_filter.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code,
                                         boolean isChecked) {
                // The fullFilter code works as an "all" choice. Checking it clears the others and
                // re-checks it; checking any other code unchecks it. A null or empty fullFilter
                // disables this rule.
                if (isChecked && !TextUtils.isEmpty(fullFilter)) {
                    if (fullFilter.equals(code)) {
                        rg_filter.clearChecked();
                        rg_filter.setItemChecked(fullFilter, true);
                    } else {
                        rg_filter.setItemChecked(fullFilter, false);
                    }
                }

            }
        });

        // checkedCodes is comma-separated, e.g. "A,B" checks A and B. An empty entry such as in
        // "A,,B" is passed through as an empty code.
        if (!TextUtils.isEmpty(checkedCodes)) {
            String[] codes = checkedCodes.split(",");
            for (String code : codes) {
                rg_filter.setItemChecked(code, true);
            }
        }

        // Reset only clears the checks; the dialog stays open until confirm.
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rg_filter.clearChecked();
            }

        });

        // The dialog closes before the listener runs, and the listener gets the group's checked
        // code string.
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm(v, rg_filter.getCheckedCode());
                }
            }

        });
        return dialog;
    }


    /**
     * Two independent check groups share one fullFilter rule and one pair of reset and confirm
     * buttons. The confirm listener gets each group's checked code.
     */
    public static Dialog showTwoFilterDialog(Context context, List<SimpleCodeValueItem> items, String checkedCodes,
                                             List<SimpleCodeValueItem> items2, String checkedCodes2, final String fullFilter,
                                             final OnTwoFilterConfirmListener listener) {
        View rootView = LayoutInflater.from(context)
                .inflate(LayoutIds.layout_common_two_search_filter, null);
        final Dialog dialog = showTopDialog(context, rootView);
        Button btn_left = (Button) rootView.findViewById(ViewIds.btn_left);
        Button btn_right = (Button) rootView.findViewById(ViewIds.btn_right);
        final CodeValueRadioGroup rg_filter = (CodeValueRadioGroup) rootView
                .findViewById(ViewIds.rg_filter_one);
        rg_filter.setItems(items);

        rg_filter.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code,
                                         boolean isChecked) {
                if (isChecked && !TextUtils.isEmpty(fullFilter)) {
                    if (fullFilter.equals(code)) {
                        rg_filter.clearChecked();
                        rg_filter.setItemChecked(fullFilter, true);
                    } else {
                        rg_filter.setItemChecked(fullFilter, false);
                    }
                }

            }
        });


        // The second group keeps its own "all" rule, so a choice in one group never changes the
        // other.
        final CodeValueRadioGroup rg_filter2 = (CodeValueRadioGroup) rootView
                .findViewById(ViewIds.rg_filter_two);
        rg_filter2.setItems(items2);
        rg_filter2.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String code,
                                         boolean isChecked) {
                if (isChecked && !TextUtils.isEmpty(fullFilter)) {
                    if (fullFilter.equals(code)) {
                        rg_filter2.clearChecked();
                        rg_filter2.setItemChecked(fullFilter, true);
                    } else {
                        rg_filter2.setItemChecked(fullFilter, false);
                    }
                }

            }
        });

        // Each comma-separated list applies only to its own group.
        if (!TextUtils.isEmpty(checkedCodes)) {
            String[] codes = checkedCodes.split(",");
            for (String code : codes) {
                rg_filter.setItemChecked(code, true);
            }
        }

        if (!TextUtils.isEmpty(checkedCodes2)) {
            String[] codes = checkedCodes2.split(",");
            for (String code : codes) {
                rg_filter2.setItemChecked(code, true);
            }
        }

        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rg_filter.clearChecked();
                rg_filter2.clearChecked();
            }

        });

        // Closes the dialog, then reports both groups' checked codes in group order.
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm(v, rg_filter.getCheckedCode(), rg_filter2.getCheckedCode());
                }
            }

        });
        return dialog;
    }


    /**
     * Screens implement either name; each default hands over to the other.
     */
    public interface OnFilterConfirmListener {
        /**
         * showFilterDialog calls onConfirm; screens may override it or onFilterConfirm.
         */
        default void onConfirm(View v, String checkedCodes) { onFilterConfirm(v, checkedCodes); }
        default void onFilterConfirm(View v, String checkedCodes) { onConfirm(v, checkedCodes); }
    }

    /**
     * Receives the checked code of the first group, then of the second.
     */
    public interface OnTwoFilterConfirmListener {
        void onConfirm(View v, String checkedCode1, String checkedCode2);
    }


    /**
     * Builds a touch listener that tints a drawable while the view is pressed and never consumes
     * the event.
     */
    public static View.OnTouchListener createTouchListener(final int pressColorId, final Context context) {
        return new View.OnTouchListener() {
            // Picks the drawable to tint. For an ImageView this is its image; for a TextView,
            // including a Button, the first non-null compound drawable in left, top, right, bottom
            // order. Otherwise, or if none is found, the background is used. If all are null
            // nothing happens.
            private void applyFeedback(final View v, boolean pressed) {
                Drawable drawable;
                if (v instanceof ImageView) {
                    ImageView image = (ImageView) v;
                    drawable = image.getDrawable();
                } else if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    Drawable[] cds = tv.getCompoundDrawables();
                    drawable = null;
                    for (int i = 0; i < cds.length; i++) {
                        if (cds[i] != null) {
                            drawable = cds[i];
                            break;
                        }
                    }
                } else {
                    drawable = null;
                }
                // Also reached when an ImageView has no image or a TextView has no compound
                // drawables.
                if (drawable == null) {
                    drawable = v.getBackground();
                }
                if (drawable == null) return;

                // The press tint is applied while pressed. Otherwise the view just has its filter
                // cleared. The tint removes itself after 120 ms even if
                // no UP or CANCEL event arrives.
                if (pressed) {
                    // MULTIPLY darkens the drawable by the press colour rather than replacing it.
                    int color = context.getResources().getColor(pressColorId);
                    drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                    v.invalidate();

                    // 延迟后清除按压效果
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            applyFeedback(v, false);
                        }
                    }, 120);
                } else {
                    drawable.clearColorFilter();
                    v.invalidate();

                }
            }

            // Only DOWN applies the tint. UP and CANCEL clear it, and MOVE and any other action
            // leave it unchanged.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        applyFeedback(v, true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        applyFeedback(v, false);
                        break;
                }

                // Returning false lets the view's own click and press handling still run after the
                // feedback.
                return false;
            }
        };
    }

    /**
     * Shows the message for the short duration; a null or empty message shows nothing.
     */
    public static void showShortToast(Context context, String title) {
        showToastWithDuration(context, title, Toast.LENGTH_SHORT);
    }

    public static void showErrorView(ViewGroup container, OnClickListener l) {
        showErrorView(container, "", l);
    }

    /**
     * Shows a caller-built error overlay tagged as load-error; a null container is ignored.
     */
    public static void showErrorView(ViewGroup container, View customView, OnClickListener l) {
        if (container == null) return;
        hideStatusViews(container);
        hideChildren(container);
        addStatusView(container, customView, TYPE_LOAD_ERROR, l);
    }

    /**
     * Shows a search hint overlay that uses the no-data tag, so showing no-data or hideStatusViews
     * replaces or removes it.
     */
    public static void showSearchHint(ViewGroup container, String hint) {
        if (container == null) return;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated with the container as parent but not attached, so the layout's root params are
        // resolved; addStatusView then replaces them with match-parent.
        View view = inflater.inflate(LayoutIds.layout_search_hint, container, false);
        TextView textView = (TextView) view.findViewById(ViewIds.text_notice_tip);
        if (TextUtils.isEmpty(hint)) textView.setText(StringIds.notice_search_hint);
        else textView.setText(hint);
        addStatusView(container, view, TYPE_NO_DATA, null);
    }

    /**
     * A resId of 0 selects the default network-failure icon. An empty message shows the default
     * load-error string.
     */
    public static void showErrorView(ViewGroup container, String msg, int resId, OnClickListener l) {
        if (resId == 0) resId = IconIds.ic_network_failed;
        Drawable drawable = container.getResources().getDrawable(resId);
        View view = createNoticeView(container, drawable, msg, TYPE_LOAD_ERROR);
        showErrorView(container, view, l);
    }

    public static void showErrorView(ViewGroup container, String msg, OnClickListener l) {
        showErrorView(container, msg, 0, l);
    }

    /**
     * Wraps Toast's internal handler so that an exception thrown while a message is dispatched is
     * swallowed instead of reaching the looper.
     */
    private static class SafeToastHandler extends Handler {
        private Handler delegate;

        private SafeToastHandler(Handler delegate) {
            this.delegate = delegate;
        }

        /**
         * The super call sends plain messages to handleMessage below, which forwards them to the
         * original handler, so any exception thrown there is caught here.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                // 忽略 Toast 显示过程中抛出的异常
            }
        }

        /**
         * Forwards to the handler that was replaced, so the toast's own message handling is kept.
         */
        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg);
        }
    }

    /**
     * Swaps the toast's internal handler for the wrapper; it is called only on API 25 before show.
     * Any failure, including a null field left by the static block, is printed and the toast keeps
     * its own handler.
     */
    private static void hookToastHandler(Toast toast) {
        try {

            Object tn = DialogToastUtils.toastTnField.get(toast);
            Handler preHandler = (Handler) toastHandlerField.get(tn);
            // The wrapper is built on the calling thread, so this call must run on a thread with a
            // Looper.
            toastHandlerField.set(tn, new SafeToastHandler(preHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
