/*
 * Shows the signed-in doctor's business card: name and community come from the current User, while
 * avatar, department and duty come from an optional NetWorkSimDoctorInfo passed in the launching
 * intent. It also draws a QR code of a WeChat OAuth authorize link whose redirect_uri is this
 * doctor's H5 page. initWithState reads views bound in initViews and the doctorInfo loaded in
 * initConfig, so it depends on both having run before it.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.ImageLoader;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.fdm.doctor.util.QrCodeUtil;
import com.belvalin.hs.g.fdm.common.view.CircleImageView;
import com.belvalin.hs.g.fdm.doctor.entity.NetWorkSimDoctorInfo;
import com.belvalin.hs.g.fdm.doctor.entity.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 我的名片
 */
public class BusinessCardActivity extends BaseActivity {

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView departmentView;
    private TextView dutyView;
    private TextView communityView;
    private ImageView qrView;
    private NetWorkSimDoctorInfo doctorInfo;

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        User mUser = AccountManager.getInstance().getUser();
        // The doctor's registerId becomes the docId query value; this whole URL is later nested
        // inside another URL as one parameter.
        String jumpUrl = "https://wechat.health.example/h5/?from=weixin&docId="+mUser.getRegisterId()+"&sourceFrom=4#!/homeBlank";
        // If encoding throws, the raw URL is used as a fallback and still reaches the QR code.
        String encodeUrl = jumpUrl;
        try {
            // Encoding turns reserved characters into escapes, so "&sourceFrom=4" becomes
            // "%26sourceFrom%3D4" and "#!/homeBlank" becomes "%23%21%2FhomeBlank". Without it they
            // would split off as parameters or a fragment of the outer authorize URL.
            encodeUrl = URLEncoder.encode(jumpUrl,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }finally {
            LogUtils.debug("测试EncodeUrl-utf-8: " + encodeUrl);
        }
        // The QR bitmap is square, with 250 dp converted to pixels for both sides, drawn black on
        // white.
        Bitmap qrCodeBitmap = QrCodeUtil.createQrCode("https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri="
                + encodeUrl + "&response_type=code&scope=snsapi_userinfo&state=310106000000#wechat_redirect", DialogToastUtils.dpToPx(250),
                DialogToastUtils.dpToPx(250), "UTF-8", "H", "0", Color.BLACK, Color.WHITE);
        qrView.setImageBitmap(qrCodeBitmap);
        nameView.setText(mUser.name);
        nameView.getPaint().setFakeBoldText(true);
        communityView.setText(mUser.community);
        // doctorInfo is null when the intent lacks the extra; avatar and department then keep
        // their layout defaults and only duty is hidden.
        if (doctorInfo != null) {
            new ImageLoader(this).display(avatarView, doctorInfo.headPhoto);
            // An empty department name shows the placeholder "暂无科室" instead of a blank line.
            departmentView.setText(TextUtils.isEmpty(doctorInfo.departmentName) ? "暂无科室" : doctorInfo.departmentName);
            dutyView.setText(doctorInfo.dutyName);
            dutyView.setVisibility(TextUtils.isEmpty(doctorInfo.dutyName) ? View.GONE : View.VISIBLE);
        } else {
            dutyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Returns null when no "doctor_info" extra was supplied, which initWithState handles.
        doctorInfo = (NetWorkSimDoctorInfo) getIntent().getSerializableExtra("doctor_info");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("我的名片");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_business_card);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        // The department goes into tv_title1 and the duty into tv_title2.
        departmentView = findViewById(R.id.tv_title1);
        dutyView = findViewById(R.id.tv_title2);
        communityView = findViewById(R.id.tv_community_name);
        qrView = findViewById(R.id.iv_qr);
    }
}
