/*
 * Lists one resident's sign history. The resident id comes from the "id" extra in initConfig,
 * initViews sets up the container, and initWithState creates SignApi and requests the history for
 * that id. Each returned record is inflated as a collapsible card showing its date range, doctor,
 * team and three institution levels, and is added to the container in list order.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.SignHistoryItem;
import com.belvalin.hs.g.fdm.doctor.request.SignApi;
import com.belvalin.hs.fdm.doctor.BaseActivity;

import app.net.callback.ToastCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 签约履历页面
 */
public class SignHistoryActivity extends BaseActivity {

    private SignApi signService;
    private LinearLayout listLayout;

    private String residentId;
    /**
     * Shows dates at day precision with dashes; the time of day is dropped.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The id is passed as-is, null included. Cards are appended and never removed, so each call
     * adds to what is already shown.
     */
    private void loadHistory(String id) {
        signService.getSignHistory(id, new ToastCallback<SignHistoryItem>() {
            @Override
            public boolean showsSuccessMessage() {
                return false;
            }

            @Override
            public void onFailure(Exception ex) {
                super.onFailure(ex);
            }

            @Override
            public void onListLoaded(List<SignHistoryItem> payload) {
                super.onListLoaded(payload);
                // A null or empty list adds no cards and leaves the container empty.
                if (payload != null && payload.size() > 0) {
                    for (SignHistoryItem item : payload) {
                        View itemView = View.inflate(SignHistoryActivity.this, R.layout.item_sign_history, null);
                        // The view tag holds the expand state: non-null means collapsed, so the
                        // first click expands the card.
                        itemView.setTag(true);
                        LinearLayout ll_zk = (LinearLayout) itemView.findViewById(R.id.ll_zk_sq);
                        TextView bt_tv = (TextView) itemView.findViewById(R.id.bt_tv);
                        ImageView bt_img = (ImageView) itemView.findViewById(R.id.bt_img);

                        ll_zk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A non-null tag shows ll_show, switches to 收起 and icon_sq, and
                                // clears the tag; a null tag hides ll_show, restores 展开 and
                                // icon_zk, and sets the tag again.
                                if(itemView.getTag() != null){
                                    bt_tv.setText("收起");
                                    bt_img.setImageResource(R.mipmap.icon_sq);
                                    itemView.findViewById(R.id.ll_show).setVisibility(View.VISIBLE);
                                    itemView.setTag(null);
                                }else{
                                    itemView.findViewById(R.id.ll_show).setVisibility(View.GONE);
                                    bt_tv.setText("展开");
                                    bt_img.setImageResource(R.mipmap.icon_zk);
                                    itemView.setTag(true);
                                }
                            }
                        });

                        TextView item_sj = (TextView) itemView.findViewById(R.id.item_sj);
                        Date startDate = item.getFromDate();
                        // A missing date becomes an empty string, so a record with no end date
                        // shows its start date followed by " 至 " and nothing after it.
                        String ksrq = startDate != null ? dateFormat.format(item.getFromDate()) : "";
                        Date endDate = item.getToDate();
                        String jzrq = endDate != null ? dateFormat.format(item.getToDate()) : "";
                        item_sj.setText(ksrq + " 至 " + jzrq);
                        // Each label is set only when its value is non-empty; otherwise the
                        // layout's own text stays.
                        if(!TextUtils.isEmpty(item.getGpMc())){
                            ((TextView)itemView.findViewById(R.id.item_qyys)).setText("签约医生:"+item.getGpMc());
                        }
                        if(!TextUtils.isEmpty(item.getQytd())){
                            ((TextView)itemView.findViewById(R.id.item_qytd)).setText("签约团队:"+item.getQytd());
                        }
                        if(!TextUtils.isEmpty(item.getSqjgmc())){
                            ((TextView)itemView.findViewById(R.id.item_lv_1)).setText("社区医院(1级):"+item.getSqjgmc());
                        }
                        if(!TextUtils.isEmpty(item.getQjjgmc())){
                            ((TextView)itemView.findViewById(R.id.item_lv_2)).setText("区属医院(2级):"+item.getQjjgmc());
                        }
                        if(!TextUtils.isEmpty(item.getSjjgmc())){
                            ((TextView)itemView.findViewById(R.id.item_lv_3)).setText("市属医院(3级):"+item.getSjjgmc());
                        }
                        listLayout.addView(itemView);
                    }
                }
            }

        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        signService = new SignApi(this);
        // Uses the residentId read from the intent's "id" extra.
        loadHistory(residentId);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        residentId = getIntent().getStringExtra("id");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("签约履历");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sign_history);
        listLayout = (LinearLayout) findViewById(R.id.ll_main);
    }
}
