/*
 * Shows two consent dialogs: one for information collection, and one for the privacy policy and
 * user agreement. Acceptance of each is stored as a boolean flag through SpUtils, under a fixed
 * key per dialog. Each show method first reads its flag; if the flag is set or no activity is
 * held, it reports true to the callback without building any view. Otherwise both methods inflate
 * the same layout and block cancelling by the back key or by an outside touch. The left button
 * reports false, and the right button stores the flag and then reports true. Clickable spans in
 * the body text open WebViewActivity pages.
 */
package com.belvalin.hs.privacy.fdm.doctor.module;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.SpUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.util.UrlConstants;

public class PrivacyProtocolHelper {
    /**
     * Used both to build the dialog views and as the context for reading and writing the stored
     * flags.
     */
    private Activity activity;

    public PrivacyProtocolHelper(@NonNull Activity activity) {
        this.activity = activity;
    }

    /**
     * The key is a fixed literal, so changing it makes every earlier acceptance read as not given
     * and shows the dialog again.
     */
    private String getInfoCollectKey() {
        return "info_collect_show_1";
    }

    private String getPrivacyProtocolKey() {
        return "privacy_protocol_show_1";
    }
    /**
     * Reports through onInfoCollectResult only; onPrivacyProtocolResult is never called from this
     * path.
     */
    public void showInfoCollectDialog(PrivacyCallback callback){
        if(this.activity==null||isInfoCollectAgreed(activity)){
            if(callback!=null){
                callback.onInfoCollectResult(true);
            }
            return;
        }
        // Inflated with no parent because the dialog, not a view tree, hosts the content.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_protocol_tip, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_protocol_content);
        Button btnConfirmLeft = (Button) contentView.findViewById(R.id.btn_confirm_left);
        Button btnConfirmRight = (Button) contentView.findViewById(R.id.btn_confirm_right);
        tvTitle.setText("信息收集");

        Dialog dialog = DialogToastUtils.showFullScreenDialog(activity, contentView);
        // With both cancel paths blocked, the only exits are the two buttons, so a shown dialog
        // reports a result only through one of them.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // A decline stores nothing, so the next call shows the dialog again.
        btnConfirmLeft.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (callback != null) {
                callback.onInfoCollectResult(false);
            }
        });

        btnConfirmRight.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The flag is written before the callback runs, so a callback that calls
            // isInfoCollectAgreed already sees true.
            SpUtils.putBoolean(activity, getInfoCollectKey(), true);
            if (callback != null) {
                callback.onInfoCollectResult(true);
            }
        });

        // The two parts are joined so that the span offsets can be measured from the end of part
        // one; part two must hold at least 4 characters, or setSpan throws
        // IndexOutOfBoundsException.
        String content = activity.getString(R.string.info_collect_introduce_part_one) + activity.getString(R.string.info_collect_introduce_part_two);
        SpannableString ss = new SpannableString(content);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.Builder builder = new WebViewActivity.Builder(activity);
                builder.setUrl(UrlConstants.informationCollectionUrl());
                builder.setShowShare(false);
                builder.setTitle("信息收集");
                builder.start();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, R.color.gtc_privacy_protocol));
                // The link is shown by colour alone, without an underline.
                ds.setUnderlineText(false);
            }
        };

        // The link covers the four characters that follow part one
        ss.setSpan(clickSpan, activity.getString(R.string.info_collect_introduce_part_one).length(), activity.getString(R.string.info_collect_introduce_part_one).length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvContent.setText(ss);
        // LinkMovementMethod is needed for taps on the span to reach onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the selection colour that LinkMovementMethod would
        // otherwise paint when the link is pressed.
        tvContent.setHighlightColor(ContextCompat.getColor(activity, R.color.transparent));
    }
    /**
     * Returns false until the right button has been pressed once, because false is the default
     * when no flag is stored.
     */
    public boolean isInfoCollectAgreed(Activity activity){
        return SpUtils.getBoolean(activity, getInfoCollectKey(), false);
    }
    /**
     * Same flow as showInfoCollectDialog, but it leaves the layout's title untouched, uses its own
     * flag, and reports through onPrivacyProtocolResult.
     */
    public void showPrivacyProtocolDialog(PrivacyCallback callback) {
        if (this.activity == null || isPrivacyProtocolAgreed(activity)) {
            if (callback != null) {
                callback.onPrivacyProtocolResult(true);
            }
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_protocol_tip, null);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_protocol_content);
        Button btnConfirmLeft = (Button) contentView.findViewById(R.id.btn_confirm_left);
        Button btnConfirmRight = (Button) contentView.findViewById(R.id.btn_confirm_right);

        Dialog dialog = DialogToastUtils.showFullScreenDialog(activity, contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        btnConfirmLeft.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (callback != null) {
                callback.onPrivacyProtocolResult(false);
            }
        });

        btnConfirmRight.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // As in the other dialog, the flag is stored before the callback, so the callback sees
            // the agreement already recorded.
            SpUtils.putBoolean(activity, getPrivacyProtocolKey(), true);
            if (callback != null) {
                callback.onPrivacyProtocolResult(true);
            }
        });

        // Part two must hold at least 11 characters for the second span to fit; with a part one of
        // 20 characters, the links cover indices 20 to 23 and 27 to 30.
        String content = activity.getString(R.string.privacy_protocol_introduce_part_one) + activity.getString(R.string.privacy_protocol_introduce_part_two);
        SpannableString ss = new SpannableString(content);
        ClickableSpan clickSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.Builder builder = new WebViewActivity.Builder(activity);
                builder.setUrl(UrlConstants.privacyPolicyUrl());
                builder.setShowShare(false);
                builder.setTitle("用户隐私政策");
                builder.start();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, R.color.gtc_privacy_protocol));
                ds.setUnderlineText(false);
            }
        };

        // First link: the four characters that follow part one
        ss.setSpan(clickSpanPrivacy, activity.getString(R.string.privacy_protocol_introduce_part_one).length(), activity.getString(R.string.privacy_protocol_introduce_part_one).length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Opens the user agreement page, while clickSpanPrivacy opens the privacy policy.
        ClickableSpan clickSpanProtocol = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.Builder builder = new WebViewActivity.Builder(activity);
                builder.setUrl(UrlConstants.userAgreementUrl());
                builder.setShowShare(false);
                builder.setTitle("用户协议");
                builder.start();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, R.color.gtc_privacy_protocol));
                ds.setUnderlineText(false);
            }
        };
        // Second link: characters 7 to 11 after part one
        ss.setSpan(clickSpanProtocol, activity.getString(R.string.privacy_protocol_introduce_part_one).length() + 7, activity.getString(R.string.privacy_protocol_introduce_part_one).length() + 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text is set with both spans already attached, so both links are live as soon as it
        // appears.
        tvContent.setText(ss);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(ContextCompat.getColor(activity, R.color.transparent));
    }

    /**
     * Reads a separate key from the information collection flag, so accepting one dialog does not
     * mark the other as accepted.
     */
    public boolean isPrivacyProtocolAgreed(Activity activity) {
        return SpUtils.getBoolean(activity, getPrivacyProtocolKey(), false);
    }

    /**
     * Each show method calls only its own method, passing true for a stored or just-given
     * acceptance and false for a decline.
     */
    public interface PrivacyCallback {
        void onPrivacyProtocolResult(boolean result);
        void onInfoCollectResult(boolean result);
    }
}
