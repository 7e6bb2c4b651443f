/*
 * Settings screen for a therapist: it shows profile data fetched from the server, lets the user
 * pick a department and a department room, toggles auto-call, sets a monitored-person count and
 * logs out. initViews must run before initWithState, because the department lists it creates are
 * cleared and filled by the profile fetch. Choosing a department loads the room list and selects
 * the first room into SharedPrefs. Tapping the room field needs a stored department id and then
 * offers the rooms in a picker. Most choices are written straight to SharedPrefs, which initViews
 * reads back to restore the screen.
 */
package com.belvalin.hs.fdm.doctor.module.rehabilitation;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.TherapistSession;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.DepartmentBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.DepartmentRoomBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.SetBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.TherapistsUserInfo;
import com.belvalin.hs.g.fdm.doctor.util.rehabilitation.DepartmentPicker;
import com.belvalin.hs.g.fdm.doctor.util.rehabilitation.SharedPrefs;

import app.net.callback.ActivityCallback;

import java.util.ArrayList;
import java.util.List;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameView;
    private TextView workCodeView;
    private TextView identityView;
    private TextView departmentRoomView;
    private TextView departmentView;
    private Switch switchBtn;
    private Button exitLoginButton;
    /**
     * Departments from the profile fetch, offered by the department picker.
     */
    private List<DepartmentBean> departments;
    /**
     * Rooms mapped into DepartmentBean form. loadDepartmentRooms refills this list in place, while
     * a department choice replaces it with a new list.
     */
    private List<DepartmentBean> departmentRooms;

    private void loadDepartmentRooms() {
        // Cleared first so that repeated taps do not append the same rooms twice.
        departmentRooms.clear();
        DepartmentPicker.loadDepartmentRooms(SetActivity.this, new DepartmentPicker.RoomLoadCallback() {
            @Override
            public void onRoomsLoaded(List<DepartmentRoomBean> rooms) {
                // A null list ends the load with no picker; an empty list still reaches the
                // picker.
                if (rooms == null) return;
                for (DepartmentRoomBean entry : rooms) {
                    DepartmentBean bean = new DepartmentBean();
                    // Each room's zlDept becomes the code and zlDname the name, so rooms can share
                    // the picker used for departments.
                    bean.setCode(entry.getZlDept());
                    bean.setName(entry.getZlDname());
                    bean.setHospitalid(entry.getHospitalid());
                    departmentRooms.add(bean);
                }
                DepartmentPicker.showDepartmentPicker(SetActivity.this, "department_room",
                        0, 0, 0, 0, departmentRooms, new DepartmentPicker.ItemSelectListener() {
                            @Override
                            public void onItemSelected(String name) {
                                // In this method only the field text is set from the chosen name.
                                departmentRoomView.setText(name);
                            }
                        });
            }

            @Override
            public void onRoomsFailed() {
            }
        });
    }
    //输入框提示文字大小
    private SpannableString getSpannable(String string) {
        SpannableString str = new SpannableString(string);
        // 设置字体大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(10, true);
        str.setSpan(ass, 0, str.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannableString(str);
    }

    private TextView moreWatchView;
    //监控人数
    private List<String> personCountOptions = null;

    public ArrayList<String> getPersonCountOptions() {
        // Rebuilt whenever the list is missing or does not hold exactly 30 entries, giving the
        // strings "1" through "30". For example, picker position 0 maps to "1" and position 29
        // maps to "30".
        if(personCountOptions == null || personCountOptions.size() != 30) {
            personCountOptions = new ArrayList<>();
            for(int i=1; i < 31; i++) {
                personCountOptions.add("" + i);
            }
        }
        // The cast holds because the list is only ever built here, as an ArrayList.
        return (ArrayList<String>) personCountOptions;
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        departments.clear();
        DepartmentPicker.fetchSetInfo(this, new DepartmentPicker.SetLoadCallback() {
            @Override
            public void onSetLoaded(SetBean bean) {
                // A null response leaves the labels and the department list unchanged.
                if (bean == null) return;
                nameView.setText(bean.getMedicName());
                workCodeView.setText(bean.getMedicId());
                identityView.setText(bean.getRoleName());
                SharedPrefs.getInstance().setMedicId(bean.getMedicId());
                SharedPrefs.getInstance().setMedicName(bean.getMedicName());
                // The session's user info is read, given the doctor id from this response and
                // stored back, so later readers of the session see the new id.
                TherapistsUserInfo userInfo = TherapistSession.getInstance().getUserInfo();
                userInfo.doctorId = bean.getDoctorId();
                TherapistSession.getInstance().setUserInfo(userInfo);
                // Each DeptVos entry becomes a DepartmentBean carrying the code, name and hospital
                // id used by the department picker.
                for (SetBean.DeptVosBean entry : bean.getDeptVos()) {
                    DepartmentBean temp = new DepartmentBean();
                    temp.setCode(entry.getDeptCode());
                    temp.setName(entry.getDeptName());
                    temp.setHospitalid(entry.getHospitalid());
                    departments.add(temp);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deparment:
                // The picker shows whatever departments the profile fetch has added so far; before
                // that response arrives, the list is empty.
                DepartmentPicker.showDepartmentPicker(this, "department", 0, 0, 0, 0,
                        departments, new DepartmentPicker.ItemSelectListener() {
                            @Override
                            public void onItemSelected(String name) {
                                departmentView.setText(name);
                                DepartmentPicker.loadDepartmentRooms(SetActivity.this, new DepartmentPicker.RoomLoadCallback() {
                                    @Override
                                    public void onRoomsLoaded(List<DepartmentRoomBean> rooms) {
                                        if (rooms == null) return;
                                        // A fresh list replaces the old rooms, so rooms from an
                                        // earlier load do not remain.
                                        departmentRooms = new ArrayList<>();
                                        for(DepartmentRoomBean entry : rooms) {
                                            DepartmentBean bean = new DepartmentBean();
                                            bean.setCode(entry.getZlDept());
                                            bean.setName(entry.getZlDname());
                                            bean.setHospitalid(entry.getHospitalid());
                                            departmentRooms.add(bean);
                                        }
                                        // The first room is chosen automatically. With rooms [A,
                                        // B], A is shown, and its name, code and hospital id are
                                        // saved as the room name, room id and company code.
                                        if (departmentRooms.size() > 0) {
                                            departmentRoomView.setText(departmentRooms.get(0).getName());
                                            SharedPrefs.getInstance().setDepartmentRoomName(departmentRooms.get(0).getName());
                                            SharedPrefs.getInstance().setDepartmentRoomId(departmentRooms.get(0).getCode());
                                            SharedPrefs.getInstance().setCompanyCode(departmentRooms.get(0).getHospitalid());
                                        }
                                    }

                                    @Override
                                    public void onRoomsFailed() {
                                    }
                                });
                            }
                        });
                break;
            case R.id.deparment_room:
                // Room selection requires a department id already in SharedPrefs. Without one, a
                // toast asks the user to set the department and nothing is loaded.
                if (TextUtils.isEmpty(SharedPrefs.getInstance().getDepartmentId())) {
                    DialogToastUtils.showShortToast(this, "请设置科室");
                    return;
                }
                loadDepartmentRooms();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_set);
        titleBar.setBackgroundColor(getResources().getColor(R.color.tc0));
        titleBar.setTitle("设置");
        titleBar.setLeftText("返回");
        titleBar.setLeftImageResource(R.mipmap.icon_left_awrros);
        titleBar.setLeftTextColor(getResources().getColor(R.color.tv3));
        titleBar.setTitleColor(getResources().getColor(R.color.tc1));
        moreWatchView = (TextView) findViewById(R.id.ed_more_watch);
        moreWatchView.setHint(getSpannable("请设置人数"));
        nameView = (TextView) findViewById(R.id.name);
        workCodeView = (TextView) findViewById(R.id.work_code);
        identityView = (TextView) findViewById(R.id.identity);
        departmentRoomView = (TextView) findViewById(R.id.deparment_room);
        departmentView = (TextView) findViewById(R.id.deparment);
        // Saved department and room names are restored only when a department id is stored; empty
        // names leave the layout's default text.
        if (!TextUtils.isEmpty(SharedPrefs.getInstance().getDepartmentId()) ){
            if (!"".equals(SharedPrefs.getInstance().getDepartmentName())) {
                departmentView.setText(SharedPrefs.getInstance().getDepartmentName());
            }
            if (!"".equals(SharedPrefs.getInstance().getDepartmentRoomName())) {
                departmentRoomView.setText(SharedPrefs.getInstance().getDepartmentRoomName());
            }
        }
        departmentRoomView.setOnClickListener(this);
        departmentView.setOnClickListener(this);
        // Created here so that initWithState, which runs later, can clear and fill them.
        departments = new ArrayList<>();
        departmentRooms = new ArrayList<>();
        switchBtn = (Switch) findViewById(R.id.switch_btn);
        exitLoginButton = (Button) findViewById(R.id.exit_login);
        // The switch starts from the stored auto-call value and writes every change back
        // immediately.
        switchBtn.setChecked(SharedPrefs.getInstance().isAutoCall());
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefs.getInstance().setAutoCall(isChecked);
            }
        });
        // Shows the stored person count, which the picker below overwrites.
        moreWatchView.setText(SharedPrefs.getInstance().getMorePerson());

        moreWatchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<String> options = getPersonCountOptions();

                OptionPicker picker = new OptionPicker(SetActivity.this);
                picker.setOptions(options);
                picker.setCyclic(false);
                picker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int position, int secondPosition, int thirdPosition) {
                        // The position indexes the 1–30 list, so position 4 yields "5", which is
                        // shown and then saved as the count.
                        String item = options.get(position);
                        // 更新到UI
                        moreWatchView.setText(item);
                        SharedPrefs.getInstance().setMorePerson(moreWatchView.getText().toString());
                    }
                });
                picker.show();
            }
        });

        exitLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast comes from onFinish, after the logout request ends, rather than from a
                // success handler.
                AccountManager.getInstance().logout(new ActivityCallback<User>(SetActivity.this) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogToastUtils.showShortToast(SetActivity.this,"退出登录成功");
                    }

                    @Override
                    public boolean showsSuccessMessage() {
                        // Returns false for this logout call; the only message added here is the
                        // onFinish toast.
                        return false;
                    }
                });
            }
        });
    }
}
