/*
 * Shows the admission record for one bed registration as fifteen labelled text fields. newInstance
 * stores the id under "bedRegId", and createContentView reads it and inflates the layout. initView
 * looks up every field and then requests the record through SickbedApi.getEmrInfo. When the list
 * loads, the first record fills the fields, and any empty value is shown as "/". The HTML variants
 * of the text sections are passed to fillField but not displayed.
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
import com.belvalin.hs.g.fdm.doctor.entity.api.SickBedEmr;
import com.belvalin.hs.g.fdm.doctor.request.SickbedApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SickbedEmrFragment extends BaseFragment {
    private String bedRegId;
    private TextView checkDate;
    private TextView providePerson;
    private TextView chiefComplaint;
    private TextView presentIllness;
    private TextView pastHistory;
    private TextView personalHistory;
    private TextView marriageHistory;
    private TextView familyHistory;
    private TextView physicalExam;
    private TextView auxiliaryExam;
    private TextView diagnosis;
    private TextView treatmentPlan;
    private TextView communication;
    private TextView doctorSignature;
    private TextView signDate;

    public SickbedEmrFragment() {
    }

    /**
     * Formats the date as a four-digit year, a two-digit month and a two-digit day, each followed
     * by its Chinese unit character. A new formatter with the default locale and time zone is
     * created per call. A null date gives "", which the callers then turn into "/".
     */
    private String formatDate(Date date) {
        if (date != null) {
            return new SimpleDateFormat("yyyy年MM月dd日").format(date);
        }
        return "";
    }

    // Only the plain text is shown; the HTML variant is ignored
    private void fillField(TextView field, String html, String fallback) {
        field.setText(valueOrSlash(fallback));
    }

    /**
     * TextUtils.isEmpty is true for null and for length 0 only, so "" becomes "/" while a single
     * space is shown unchanged.
     */
    private String valueOrSlash(String value) {
        return TextUtils.isEmpty(value) ? "/" : value;
    }

    /**
     * The parameter is stored under "bedRegId", the same key that createContentView reads.
     */
    public static SickbedEmrFragment newInstance(String orderno) {
        SickbedEmrFragment frag = new SickbedEmrFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bedRegId", orderno);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void initData(Bundle paramBundle) {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle paramBundle) {
        // getArguments is non-null only when the fragment was built through newInstance; a
        // fragment built with the bare constructor would fail here.
        this.bedRegId = getArguments().getString("bedRegId");
        return inflater.inflate(R.layout.fragment_create_bed, null);
    }

    @Override
    protected void initView() {
        this.checkDate = (TextView) findView(R.id.tv_jcrq);
        this.providePerson = (TextView) findView(R.id.tv_xmygx);
        this.chiefComplaint = (TextView) findView(R.id.tv_zs);
        this.presentIllness = (TextView) findView(R.id.tv_xbs);
        this.pastHistory = (TextView) findView(R.id.tv_jws);
        this.personalHistory = (TextView) findView(R.id.tv_grs);
        this.marriageHistory = (TextView) findView(R.id.tv_hys);
        this.familyHistory = (TextView) findView(R.id.tv_jzs);
        this.physicalExam = (TextView) findView(R.id.tv_tgjc);
        this.auxiliaryExam = (TextView) findView(R.id.tv_jwfzjc);
        this.diagnosis = (TextView) findView(R.id.tv_cbzd);
        this.treatmentPlan = (TextView) findView(R.id.tv_zljh);
        this.communication = (TextView) findView(R.id.tv_gtqk);
        this.doctorSignature = (TextView) findView(R.id.tv_ysqm);
        this.signDate = (TextView) findView(R.id.tv_qmrq);

        // The request is sent only after every field is looked up, because the callback writes
        // into all of them.
        new SickbedApi().getEmrInfo(this.bedRegId, new ToastCallback<SickBedEmr>() {
            @Override
            public boolean showsSuccessMessage() {
                return false;
            }

            @Override
            public void onListLoaded(List<SickBedEmr> items) {
                // The base handling runs before the fields are filled.
                super.onListLoaded(items);
                // Only the first record is used; a null or empty list leaves every field with
                // whatever text the layout defines.
                if (items != null && items.size() > 0) {
                    SickBedEmr emr = items.get(0);
                    // A null registration date becomes "" in formatDate and then "/" here.
                    checkDate.setText(valueOrSlash(formatDate(emr.getBedRegDate())));
                    providePerson.setText(valueOrSlash(emr.getProvidePerson()));
                    fillField(chiefComplaint, emr.getZsHtml(), emr.getZsTxt());
                    fillField(presentIllness, emr.getXbsHtml(), emr.getXbsTxt());
                    fillField(pastHistory, emr.getJwsHtml(), emr.getJwsTxt());
                    fillField(personalHistory, emr.getGrsHtml(), emr.getGrsTxt());
                    fillField(marriageHistory, emr.getHysHtml(), emr.getHysTxt());
                    fillField(familyHistory, emr.getJzsHtml(), emr.getJzsTxt());
                    fillField(physicalExam, emr.getTgjcHtml(), emr.getTgjcTxt());
                    fillField(auxiliaryExam, emr.getLhjcHtml(), emr.getLhjcTxt());
                    fillField(diagnosis, emr.getJczdHtml(), emr.getJczdTxt());
                    fillField(treatmentPlan, emr.getZljhHtml(), emr.getZljhTxt());
                    communication.setText(valueOrSlash(emr.getLinkManTalk()));
                    doctorSignature.setText(valueOrSlash(emr.getCreateUserName()));
                    signDate.setText(valueOrSlash(formatDate(emr.getCreateDate())));
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
