/*
 * Collects static helpers for screens: dialogs inflated from layouts, playback of asset audio,
 * checks and masking of phone and ID numbers, comma-separated value handling, birthday-to-age
 * text, NFC card ids and JPush alias calls. Every dialog is shown through DialogToastUtils and
 * returned, and every button or row click dismisses it before any caller callback runs. Audio uses
 * one shared MediaPlayer: playAudio prepares an asset asynchronously, PreparedListener starts it,
 * and CompletionListener either calls playAudio again with one fewer repeat or releases the player
 * and clears the field. The drug store dialog keeps its pending choice in the static selectedCode
 * field.
 */
package com.belvalin.hs.fdm.doctor.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.TagAliasBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.DrugStoreItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.NetWorkSearchFilterItem;
import com.belvalin.hs.g.fdm.doctor.request.AppConfigManager;

import app.base.BaseAdapter2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiscUtils {

    static {
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * Parses birthday strings for birthdayToAge; a separate instance from DateUtils.dateFormat
     * with the same pattern.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The one shared player; package-private so CompletionListener can clear it after the last
     * repeat. It is null until the first play and after each release.
     */
    static MediaPlayer mediaPlayer;

    /**
     * Single-button alert: delegates with the second button hidden.
     */
    public static Dialog showAlertDialog(Context context, String msg, String yes, View.OnClickListener yesListener) {
        return showAlertDialog(context, msg, yes, yesListener, false);

    }

    /**
     * No text or listener is passed for the second button, so when isShowNegative is true it shows
     * the fallback label and only dismisses.
     */
    public static Dialog showAlertDialog(Context context, String msg, String yes, View.OnClickListener yesListener, boolean isShowNegative) {
        return showConfirmDialog(context, msg, yes, null, yesListener, null, isShowNegative);
    }

    /**
     * Builds the dialog from layout_alert_without_title; an empty msg, yes or no falls back to
     * built-in text, and a null listener means the button just closes the dialog.
     */
    public static Dialog showConfirmDialog(
            Context context,
            String msg,
            String yes,
            String no,
            View.OnClickListener yesListener,
            View.OnClickListener noListener,
            boolean isShowSecondBtn
    ) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_alert_without_title, null);
        final Dialog dialog = DialogToastUtils.showFullScreenDialog(context, view);
        TextView msgView = (TextView) view.findViewById(R.id.tv_confirm_msg);
        TextView yesView = (Button) view.findViewById(R.id.btn_confirm_right);
        Button noView = (Button) view.findViewById(R.id.btn_confirm_left);
        View line = view.findViewById(R.id.di_confirm_line);
        noView.setText(TextUtils.isEmpty(no) ? "取消" : no);
        // The left button and the divider line are hidden together, so a single-button dialog
        // shows no divider.
        noView.setVisibility(isShowSecondBtn ? View.VISIBLE : View.GONE);
        line.setVisibility(isShowSecondBtn ? View.VISIBLE : View.GONE);

        msgView.setText(TextUtils.isEmpty(msg) ? "提示信息" : msg);
        yesView.setText(TextUtils.isEmpty(yes) ? context.getString(R.string.ok) : yes);
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so a listener that opens another dialog does so after
                // this one is gone.
                dialog.dismiss();
                if (yesListener != null) {
                    yesListener.onClick(v);
                }
            }
        });

        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (noListener != null) {
                    noListener.onClick(v);
                }
            }
        });
        return dialog;
    }

    /**
     * Shows the filter rows in a top dialog of the given height in pixels; tapping a row closes it
     * and reports the row's adapter position to callback, which may be null.
     */
    public static Dialog showNetworkFilterDialog(Context context, List<NetWorkSearchFilterItem> items, int height, final IntCallback callback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_network_care_filter, null);
        BaseRecyclerView rv = (BaseRecyclerView) view.findViewById(R.id.rv_filter);
        final Dialog dialog = DialogToastUtils.showTopDialog(context, view, height);

        // A null list becomes an empty one so the adapter always receives a list.
        if (items == null) items = new ArrayList<>();
        FilterAdapter adapter = new FilterAdapter(context, items);
        rv.setAdapter(adapter);
        rv.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onIndexSelected(position);
                }
            }
        });
        return dialog;
    }

    public static Dialog showNetworkFilterDialog(Context context, List<NetWorkSearchFilterItem> items, final IntCallback callback) {
        // Default height is 145 dp converted to pixels.
        return showNetworkFilterDialog(context, items, DialogToastUtils.dpToPx(145), callback);
    }

    public static Dialog showDrugStoreDialog(Context context, List<DrugStoreItem> data, String defaultValue, final StringCallback callback) {
        return showDrugStoreDialog(context, data, defaultValue, "", callback);
    }

    /**
     * Lets the user pick one drug store from a radio group; an empty dialogTitle keeps the
     * layout's own title.
     */
    public static Dialog showDrugStoreDialog(Context context, List<DrugStoreItem> data, String defaultValue, String dialogTitle, final StringCallback callback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_select_drugstore, null);
        final Dialog dialog = DialogToastUtils.showFullScreenDialog(context, view);

        TextView textView = (TextView) view.findViewById(R.id.tv_confirm_title);
        if(!TextUtils.isEmpty(dialogTitle)){
            textView.setText(dialogTitle);
        }

        CodeValueRadioGroup group = (CodeValueRadioGroup) view.findViewById(R.id.rg_filter);
        List<SimpleCodeValueItem> items = toRadioItems(data);
        group.setItems(items);
        // selectedCode is static, so it is reset on each opening to the default or an empty string
        // and holds the choice of only the most recently opened drug store dialog.
        MiscUtils.selectedCode = TextUtils.isEmpty(defaultValue) ? "" : defaultValue;
        if (!TextUtils.isEmpty(defaultValue)) {
            group.checkItem(defaultValue);
        }
        // Each check change overwrites the pending choice; nothing is reported until the right
        // button is pressed.
        group.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CodeValueRadioGroup group, String value, boolean isUserAction) {
                MiscUtils.selectedCode = value;
            }
        });

        // The left button only closes the dialog and never calls the callback.
        View btnLeft = view.findViewById(R.id.btn_confirm_left);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        View btnRight = view.findViewById(R.id.btn_confirm_right);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Reports the pending code even when the user changed nothing, giving defaultValue
                // or an empty string; callback must be non-null because it is called without a
                // check.
                callback.onResult(MiscUtils.selectedCode);
            }
        });
        return dialog;
    }

    /**
     * Turns drug store entries into radio items keyed by ksdm and labelled by ksmc, skipping any
     * entry where either is empty; null data gives an empty list.
     */
    private static List<SimpleCodeValueItem> toRadioItems(List<DrugStoreItem> data) {
        List<SimpleCodeValueItem> items = new ArrayList<>();
        if (data == null) return items;

        for (DrugStoreItem dsItem : data) {
            if (TextUtils.isEmpty(dsItem.ksdm) || TextUtils.isEmpty(dsItem.ksmc)) continue;
            items.add(new SimpleCodeValueItem(dsItem.ksdm, dsItem.ksmc));
        }
        return items;
    }

    private static String selectedCode = "";

    public static Dialog showCancelableAlertDialog(Context context, boolean isCancelable, String msg, String yes, View.OnClickListener yesListener) {
        Dialog dialog = showAlertDialog(context, msg, yes, yesListener);
        // Applied after the dialog is shown; it decides whether the back key can close it.
        dialog.setCancelable(isCancelable);

        return dialog;
    }

    public static String toStringOrNull(Object obj) {
        return obj == null ? null : obj.toString();
    }

    /**
     * Returns the age from DateUtils.getAge as text, with the 岁 suffix when hasSuffix is set;
     * empty or unparseable input gives an empty string, and a future birthday gives 0.
     */
    public static String birthdayToAge(String birthday, boolean hasSuffix) {
        String defaultValue = "";
        if (TextUtils.isEmpty(birthday)) return defaultValue;
        try {
            return hasSuffix ? (DateUtils.getAge(dateFormat.parse(birthday)) + "岁") : (DateUtils.getAge(dateFormat.parse(birthday)) + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    public static String birthdayToAgeText(String birthday) {
        return birthdayToAge(birthday, true);
    }

    /**
     * Renders the card id bytes as lowercase hex, two characters per byte; null or empty input
     * gives null.
     */
    public static String bytesToNfcCardId(byte[] cardIdBytes) {
        StringBuilder sb = new StringBuilder();
        // The prefix is the common config's nfc_prefix, or ff when that is empty.
        StringBuilder prefixSB = new StringBuilder().append(TextUtils.isEmpty(AppConfigManager.getInstance().getCommonConfig().nfc_prefix) ? "ff" : AppConfigManager.getInstance().getCommonConfig().nfc_prefix);
        if (cardIdBytes != null && cardIdBytes.length > 0) {
            char[] buffer = new char[2];
            for (int i = 0; i < cardIdBytes.length; i++) {
                // The byte is sign-extended to int before the shift, and the mask keeps only the
                // high nibble: byte 0xA1 becomes 0xFFFFFFA1, shifts to 0x0FFFFFFA and masks to
                // 0xA, giving a.
                buffer[0] = Character.forDigit((cardIdBytes[i] >>> 4) & 0x0F, 16);
                buffer[1] = Character.forDigit(cardIdBytes[i] & 0x0F, 16);

                sb.append(buffer);
            }

            // Only a 7-byte id, 14 hex characters, gets the prefix; any other length is returned
            // without it.
            if (sb.length() == 14) {
                return prefixSB.append(sb).toString();
            }
            return sb.toString();
        }
        return null;
    }


    /**
     * True only when both strings parse as yyyy-MM-dd and the first is strictly later; equal dates
     * or any parse failure give false.
     */
    public static boolean isFirstDateAfter(String one, String two) {
        Date oneDate = DateUtils.parseDate(one);
        Date twoDate = DateUtils.parseDate(two);
        return !(oneDate == null || twoDate == null) && oneDate.compareTo(twoDate) > 0;

    }

    /**
     * Acts only on alias requests: a null bean is logged, a bean that is not an alias action is
     * ignored, and an action string other than the three handled is logged.
     */
    public static void handleTagAlias(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null) {
            LogUtils.log("极光JPush:tagAliasBean was null");
            return;
        }
        if (!tagAliasBean.isAliasAction) {
            return;
        }

        switch (tagAliasBean.action) {
            case "action_get":
                JPushInterface.getAlias(context, sequence);
                break;
            case "action_delete":
                JPushInterface.deleteAlias(context, sequence);
                break;
            case "action_set":
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            default:
                LogUtils.log("极光JPush:unsupported alias action type");

                break;
        }
    }

    /**
     * Receives the tapped row's position from showNetworkFilterDialog.
     */
    public interface IntCallback {
        void onIndexSelected(int index);
    }

    /**
     * Receives the chosen code from showDrugStoreDialog, which may be an empty string when nothing
     * was selected.
     */
    public interface StringCallback {
        void onResult(String selectedItem);
    }


    public static void checkValues(final CodeValueRadioGroup group, final String laboType) {
        checkValuesBySeparator(group, laboType, ",");
    }

    /**
     * separator reaches String.split as a regular expression, so characters such as | or . must be
     * escaped; a null group, or an empty seed or separator, does nothing.
     */
    public static void checkValuesBySeparator(final CodeValueRadioGroup group, String seedValue, String separator) {
        if (group == null || TextUtils.isEmpty(seedValue) || TextUtils.isEmpty(separator)) return;
        String[] types = seedValue.split(separator);
        for (int i = 0; i < types.length; i++) {
            group.checkItem(types[i]);
        }
    }

    /**
     * A repeat count of 0 plays stop.mp3 once.
     */
    public static void playStopSound(WeakReference<Context> contextWeakReference) {
        playAudio(contextWeakReference, "stop.mp3", 0);
    }

    /**
     * Plays an asset file repeatCount + 1 times in all: 2 gives a first play, then
     * CompletionListener calls back here with 1 and then 0, reusing the same player.
     * contextWeakReference itself must be non-null.
     */
    public static void playAudio(WeakReference<Context> contextWeakReference, String fileName, int repeatCount) {
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.log("播放音源为空");
            return;
        }
        if (contextWeakReference.get() == null) {
            LogUtils.log("Context 为空");
            return;
        }
        // A player released by stopAudio or CompletionListener is null here and gets recreated.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        try {
            // reset returns a reused player to its idle state, which MediaPlayer requires before
            // setDataSource.
            mediaPlayer.reset();
            AssetFileDescriptor assetFileDescriptor = contextWeakReference.get().getAssets().openFd(fileName);
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // MediaPlayer lets the caller close the descriptor as soon as setDataSource returns.
            assetFileDescriptor.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once; the listener, carrying this call's repeat count,
            // starts playback when preparation completes.
            mediaPlayer.setOnPreparedListener(new PreparedListener(repeatCount, contextWeakReference, fileName));
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset releases the player and clears the field, so the next
            // call starts with a new one.
            stopAudio();
        }

    }

    /**
     * Exact match against comma-separated parts: seed 01,05 with value 05 is true, with value 5
     * false; an empty seed or value gives false.
     */
    public static boolean containsValue(String seed, String value) {
        if (TextUtils.isEmpty(seed) || TextUtils.isEmpty(value)) return false;
        String arrs[] = seed.split(",");
        for (String arr : arrs) {
            if (value.equals(arr)) return true;
        }
        return false;
    }

    /**
     * Null before the first play, after the last repeat ends, or after stopAudio.
     */
    public static MediaPlayer getPlayer() {
        return mediaPlayer;
    }

    public static void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Accepts exactly 11 digits starting with 1.
     */
    public static boolean isMobilePhone(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) return false;
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(phoneNo);
        return matcher.matches();
    }

    /**
     * The whole string must be digits; empty input returns early, so at least one digit is
     * required.
     */
    public static boolean isDigits(String digits) {
        if (TextUtils.isEmpty(digits)) return false;
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(digits).matches();
    }

    /**
     * Accepts 8 digits, optionally preceded by 021, so 8 or 11 characters in all.
     */
    public static boolean isLandlinePhone(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) return false;
        Pattern pattern = Pattern.compile("^(021)?\\d{8}$");
        Matcher matcher = pattern.matcher(phoneNo);
        return matcher.matches();
    }

    public static boolean isNumeric(String numStr) {
        if (TextUtils.isEmpty(numStr)) return false;
        Pattern pattern = Pattern.compile("^\\d*$");
        Matcher matcher = pattern.matcher(numStr);
        return matcher.matches();
    }

    /**
     * 身份证号脱敏，号码无效时返回空字符串
     */
    public static String maskIdCard(String idCard) {
        String retValue = "";
        if (!TextUtils.isEmpty(idCard) && IdCardUtils.isValid(idCard)) {
            StringBuilder builder = new StringBuilder(idCard);
            // Keeps the first 3 and last 4 characters and puts exactly four asterisks between
            // them, whatever the middle length: an 18-character number becomes 11 characters.
            builder.replace(3, idCard.length() - 4, "****");
            retValue = builder.toString();
        }
        return retValue;
    }

    /**
     * 手机号码脱敏，号码无效时返回空字符串
     */
    public static String maskPhoneNumber(String phoneNumber) {
        String retValue = "";
        if (!TextUtils.isEmpty(phoneNumber) && EmojiUtils.isPhoneNumber(phoneNumber)) {
            StringBuilder builder = new StringBuilder(phoneNumber);
            // With 11 characters, 12345678901 becomes 123****8901.
            builder.replace(3, phoneNumber.length() - 4, "****");
            retValue = builder.toString();
        }

        return retValue;
    }

    public static List<String> splitToList(String seedValue) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(seedValue)) return list;
        // Arrays.asList gives a fixed-size list, so a non-empty result rejects add and remove,
        // while empty input returns a modifiable ArrayList; split drops trailing empty parts, so
        // a,b, gives two items.
        list = Arrays.asList(seedValue.split(","));

        return list;
    }

    /**
     * Binds network filter rows, each showing a value, its formatted count and a check mark for
     * the checked entry.
     */
    static class FilterAdapter extends BaseAdapter2<NetWorkSearchFilterItem, RecyclerView.ViewHolder> {

        FilterAdapter(Context context, List<NetWorkSearchFilterItem> items) {
            super(context, items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterViewHolder(inflater.inflate(R.layout.layout_network_care_filter_child_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NetWorkSearchFilterItem item = items.get(position);
            FilterViewHolder vh = (FilterViewHolder) holder;
            if (item != null) {
                // INVISIBLE keeps the icon's space in the layout, so unchecked rows keep the same
                // width as checked ones.
                vh.ivCheck.setVisibility(item.checked ? View.VISIBLE : View.INVISIBLE);

                vh.tvValue.setText(item.value);
                vh.tvNum.setText(item.getDefaultFormatNum());
                // Checked rows draw both texts in gtc7, the rest in gtc2.
                vh.tvValue.setTextColor(item.checked ? context.getResources().getColor(R.color.gtc7) : context.getResources().getColor(R.color.gtc2));
                vh.tvNum.setTextColor(item.checked ? context.getResources().getColor(R.color.gtc7) : context.getResources().getColor(R.color.gtc2));
            }
        }

        /**
         * Looks up the row's three views once per holder, so binding needs no findViewById calls.
         */
        static class FilterViewHolder extends RecyclerView.ViewHolder {

            private final ImageView ivCheck;
            private final TextView tvValue;
            private final TextView tvNum;

            private FilterViewHolder(View convertView) {
                super(convertView);

                ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
                tvValue = (TextView) convertView.findViewById(R.id.tv_value);
                tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            }
        }


    }
}
