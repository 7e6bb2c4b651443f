/*
 * Shows the bed-cancel record for one bed registration id as read-only text. The id comes through
 * newInstance's arguments. initView binds ten text views and requests the cancel info, filling
 * them from the first returned record, while initData does nothing. Each field falls back to "/"
 * when its value is null or empty. Dates are printed with a year, month and day pattern, and four
 * text parts are joined into one summary.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.base.BaseFragment;
import app.net.callback.ToastCallback;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickBedCancel;
import com.belvalin.hs.g.fdm.doctor.request.SickbedApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//撤床记录
public class LeaveBedFragment extends BaseFragment {
    private TextView bedRegDateView;
    private TextView createDateView;
    private TextView bedRegCountView;
    private TextView bedCheckCountView;
    private TextView admitDiagnosisView;
    private TextView dischargeDiagnosisView;
    private TextView summaryView;
    private TextView depDoctorView;
    private TextView cancelDoctorView;
    private TextView signDateView;
    private String bedRegId;

    /**
     * A null date becomes "", which emptyToSlash later turns into "/".
     */
    private String formatDate(Date date) {
        if (date != null) {
            return new SimpleDateFormat("yyyy年MM月dd日").format(date);
        }
        return "";
    }
    /**
     * Shows plainText, or "/" when it is null or empty.
     */
    private void setDisplayText(TextView view, String htmlText, String plainText) {
        view.setText(emptyToSlash(plainText));
    }
    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
    private String emptyToSlash(String str) {
        // TextUtils.isEmpty is true for null or zero length. A string of spaces is shown as it is.
        return TextUtils.isEmpty(str) ? "/" : str;
    }

    public static LeaveBedFragment newInstance(String bedRegId) {
        LeaveBedFragment fragment = new LeaveBedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bedRegId", bedRegId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getArguments is only non-null when arguments were set, as newInstance does.
        bedRegId = args.getString("bedRegId");
        return inflater.inflate(R.layout.fragment_leave_bed, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        bedRegDateView = ((TextView) findView(R.id.tv_jcrq)); //建床日期
        createDateView = ((TextView) findView(R.id.tv_ccrq)); //撤床日期
        bedRegCountView = ((TextView) findView(R.id.tv_jcts)); //建床天数
        bedCheckCountView = ((TextView) findView(R.id.tv_cccs));//巡床次数
        admitDiagnosisView = ((TextView) findView(R.id.tv_jczd)); //建床诊断
        dischargeDiagnosisView = ((TextView) findView(R.id.tv_cczd)); //撤床诊断
        summaryView = ((TextView) findView(R.id.tv_xj)); //病程总结
        depDoctorView = ((TextView) findView(R.id.tv_kfzrqm)); //科室主任签名
        cancelDoctorView = ((TextView) findView(R.id.tv_cwysqm)); //撤床医生签名
        signDateView = ((TextView) findView(R.id.tv_qmrq)); //签名日期
        // The request starts only after every view above is bound, so the callback never writes to
        // an unbound field.
        new SickbedApi().getCancelInfo(bedRegId, new ToastCallback<SickBedCancel>(){
            @Override
            public void onListLoaded(List<SickBedCancel> list) {
                super.onListLoaded(list);
                // Only the first record is used. A null or empty list leaves every view at its
                // layout default.
                if(list!=null&&list.size()>0) {
                    SickBedCancel cancel = list.get(0);
                    bedRegDateView.setText(emptyToSlash(formatDate(cancel.getBedRegDate())));
                    createDateView.setText(emptyToSlash(formatDate(cancel.getCreateDate())));
                    bedRegCountView.setText(emptyToSlash(cancel.getBedRegCount()));
                    bedCheckCountView.setText(emptyToSlash(cancel.getBedCheckCount()));
                    setDisplayText(admitDiagnosisView, cancel.getJczdHtml(), cancel.getJczdTxt());
                    setDisplayText(dischargeDiagnosisView, cancel.getCczdHtml(), cancel.getCczdTxt());
                    // Null parts become "" but the separators stay. For example, if only the
                    // second part is "A", the summary is a newline, "A", then two newlines. When
                    // all four parts are empty, the result is just three newlines.
                    String summary = nullToEmpty(cancel.getZlqkTxt())+"\n"+nullToEmpty(cancel.getZljgTxt())+"\n"+nullToEmpty(cancel.getCcsqkTxt())+"\n"+nullToEmpty(cancel.getCcyzTxt());
                    // Taking out the separators before the emptiness check makes an all-empty
                    // summary show "/" rather than blank lines.
                    summaryView.setText(TextUtils.isEmpty(summary.replace("\n", "")) ? "/" : summary);
                    depDoctorView.setText(emptyToSlash(cancel.getDepDocterName()));
                    cancelDoctorView.setText(emptyToSlash(cancel.getCancelDoctorName()));
                    // The sign date shows the same value as the create date.
                    signDateView.setText(emptyToSlash(formatDate(cancel.getCreateDate())));
                }
            }

            @Override
            public boolean shouldShowLoading() {
                return false;
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onStart() {
                super.onStart();

            }
        });
    }
}
