/*
 * Lists patients in rows from people_item, using one of two layouts chosen by displayMode. Mode 1
 * shows the queue status in a status color, the card and queue numbers and a sign icon. Mode 2
 * shows a date, the card number, a masked ID number and a sign label. Selection lives on each
 * PeopleBean's select flag, and selectMode decides whether a row tap toggles that flag or reports
 * the person straight to PeopleSelectListener. With keyword "多人信息", a toggle calls onMultiSelect.
 * When exactly one person is left selected, the toggle instead leaves select mode and reports that
 * person as a single pick.
 */
package com.belvalin.hs.g.fdm.doctor.module.rehabilitation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.PeopleBean;
import com.belvalin.hs.g.fdm.doctor.module.rehabilitation.util.ClickThrottleListener;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

public class PeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced as a whole by setData. The constructor starts it empty, so getItemCount returns 0
     * until data arrives.
     */
    private List<PeopleBean> peopleList;
    private Context context;
    private PeopleSelectListener peopleListener;
    /**
     * When true, row taps toggle selection instead of reporting one person. It is set by
     * setCallMode and setMultiSelect, and it is cleared when a tap leaves only one person
     * selected.
     */
    private boolean selectMode;
    /**
     * Set true after a multi-select toggle and false when a tap narrows the selection to one
     * person. Callers read it through isMultiMode and can set it through setMultiMode.
     */
    private boolean refreshPending;
    /**
     * Compared with "多人信息" on each select-mode tap. Any other value, null included, makes a
     * select-mode tap only toggle the flag and the call icon, with no callback.
     */
    private String keyword;
    /**
     * Picks the row layout in onBindViewHolder: 1 or 2. With any other value both branches are
     * skipped, so only the name, sex/age, the hidden icons and the background are set.
     */
    private int displayMode;

    public PeopleAdapter(Context context) {
        this.context = context;
        this.displayMode = 1;
        peopleList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return peopleList.size();
    }

    /**
     * Keeps the caller's list reference as it is, stores type as displayMode and redraws every
     * row.
     */
    public void setData(int type, List<PeopleBean> peopleBeans) {
        displayMode = type;
        this.peopleList = peopleBeans;
        notifyDataSetChanged();
    }

    public void setOnPeopleSelectListener(PeopleSelectListener listener) {
        peopleListener = listener;
    }

    public void setActionLabel(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Sets selectMode, then applies it only to the first count people. For example, count 3 on a
     * list of 10 sets the flag on indices 0 to 2 and leaves the rest unchanged. A count at or
     * above the list size covers everyone, and zero or a negative count changes no one.
     */
    public void setMultiSelect(boolean selectMode, int count) {
        setCallMode(selectMode);
        for (int i = 0; i < peopleList.size(); i++) {
            PeopleBean people = peopleList.get(i);
            if (i < count) {
                people.setSelect(selectMode);
            } else {
                break;
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.people_item, parent, false);
        return new PeopleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final PeopleBean people = peopleList.get(position);
        PeopleHolder peopleHolder = (PeopleHolder) holder;
        peopleHolder.nameText.setText(people.getName());
        peopleHolder.sexAgeText.setText(people.getSexName() + "/" + people.getAge());
        // The call icon, sign label and sign icon are hidden first because a recycled holder keeps
        // the visibility from its last row. Each mode below then shows only what it needs.
        peopleHolder.callIcon.setVisibility(View.GONE);
        peopleHolder.signText.setVisibility(View.GONE);
        peopleHolder.signIcon.setVisibility(View.GONE);
        if (displayMode == 1) {
            // The call icon marks a selected person only while select mode is on.
            if (selectMode && people.isSelect()) {
                peopleHolder.callIcon.setVisibility(View.VISIBLE);
            }
            peopleHolder.queueTypeText.setText(people.getPJhName());
            // The text color follows the queue status text. The two finished-call statuses share
            // one color, and any status not listed here gets tv5.
            if ("预约".equals(people.getPJhName())) {
                peopleHolder.queueTypeText.setTextColor(context.getResources().getColor(R.color.yu_yue));
            } else if ("已呼叫".equals(people.getPJhName()) || "呼叫成功".equals(people.getPJhName())) {
                peopleHolder.queueTypeText.setTextColor(context.getResources().getColor(R.color.yi_hu_jioa));
            } else if ("现场".equals(people.getPJhName())) {
                peopleHolder.queueTypeText.setTextColor(context.getResources().getColor(R.color.list_name));
            } else if ("呼叫失败".equals(people.getPJhName())) {
                peopleHolder.queueTypeText.setTextColor(context.getResources().getColor(R.color.colorAccent));
            } else {
                peopleHolder.queueTypeText.setTextColor(context.getResources().getColor(R.color.tv5));
            }
            // Mode 1 clears the date cell so that a recycled mode-2 row does not leave its date
            // behind.
            peopleHolder.dateText.setText("");
            peopleHolder.codeNumText.setText("卡号:" + people.getCardno());
            peopleHolder.idNumText.setText("队列号:" + people.getPDlh());
            // isSign is a nullable Boolean. Null keeps the icon hidden; true or false shows it,
            // enabled only when true.
            if (people.isSign != null) {
                peopleHolder.signIcon.setVisibility(View.VISIBLE);
                peopleHolder.signIcon.setEnabled(people.isSign);
            }
        } else if (displayMode == 2) {
            // Mode 2 clears the queue type text, which only mode 1 fills.
            peopleHolder.queueTypeText.setText("");
            peopleHolder.dateText.setText(people.getsData());
            peopleHolder.codeNumText.setText("卡号:" + people.getCardno());
            // The ID number goes through MiscUtils.maskIdCard before display, and the label puts
            // it on its own line.
            peopleHolder.idNumText.setText("身份证:\n" + MiscUtils.maskIdCard(people.getPersoncard()));
            // Uses the same null rule as mode 1, but on the text label, which reads "已签约" for true
            // and "未签约" for false.
            if (people.isSign != null) {
                peopleHolder.signText.setVisibility(View.VISIBLE);
                peopleHolder.signText.setEnabled(people.isSign);
                peopleHolder.signText.setText(people.isSign ? "已签约" : "未签约");
            }
        }
        // The background shows selection in both modes whatever selectMode is:
        // rehabilitation_green when the flag is set, tc0 otherwise.
        peopleHolder.peopleItemView.setBackgroundColor(
                people.isSelect() ? context.getResources().getColor(R.color.rehabilitation_green)
                        : context.getResources().getColor(R.color.tc0));
        // The handler is wrapped in ClickThrottleListener. people and position are captured when
        // the row is bound.
        peopleHolder.peopleItemView.setOnClickListener(new ClickThrottleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set through setOnPeopleSelectListener before rows are
                // clicked. Both branches call it.
                if (selectMode) {
                    // The toggle changes only the bean and the call icon; the background color is
                    // refreshed at the row's next bind.
                    people.setSelect(!people.isSelect());
                    peopleHolder.callIcon.setVisibility(people.isSelect() ? View.VISIBLE : View.GONE);
                    if ("多人信息".equals(keyword)) {
                        // 只剩一人被选中时，按单人返回
                        if (getSelectedPids().size() == 1) {
                            // After leaving select mode here, later taps report one person
                            // directly.
                            selectMode = false;
                            for (PeopleBean peopleBean : peopleList) {
                                // The remaining pid is matched back to its bean, which is reported
                                // with position 0 rather than its list index.
                                if (peopleBean.getPid().equals(getSelectedPids().get(0))) {
                                    refreshPending = false;
                                    peopleListener.onPeopleSelected(peopleBean, 0);
                                    break;
                                }
                            }
                            // Returning here skips onMultiSelect for this tap, even when no bean
                            // matched the pid.
                            return;
                        }
                        // Reached when zero people or two or more are left selected: marks the
                        // multi-select as pending and notifies the listener.
                        refreshPending = true;
                        peopleListener.onMultiSelect();
                    }
                } else {
                    // Outside select mode, each tap reports the bound person with the position
                    // captured at bind time.
                    peopleListener.onPeopleSelected(people, position);
                }
            }
        }));
    }

    /**
     * Only sets the flag and redraws nothing, so rows show the new mode at their next bind;
     * setMultiSelect calls notifyDataSetChanged after calling this.
     */
    public void setCallMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setMultiMode(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    /**
     * Copies the current selectMode onto every person and redraws. true selects everyone, and
     * false clears everyone.
     */
    public void applyModeToAll() {
        for (PeopleBean people : peopleList) {
            people.setSelect(selectMode);
        }
        notifyDataSetChanged();
    }

    /**
     * This getter and getSelectedPids each build a new list, in list order, from the select flags
     * every time they are called. The list is empty when nobody is selected.
     */
    public List<PeopleBean> getSelectedPeople() {
        List<PeopleBean> selectList = new ArrayList<>();
        for (PeopleBean peopleBean : peopleList) {
            if (peopleBean.isSelect()) {
                selectList.add(peopleBean);
            }
        }
        return selectList;
    }

    public List<String> getSelectedPids() {
        List<String> selectList = new ArrayList<>();
        for (PeopleBean peopleBean : peopleList) {
            if (peopleBean.isSelect()) {
                selectList.add(peopleBean.getPid());
            }
        }
        return selectList;
    }

    /**
     * Returns refreshPending, as last set by setMultiMode or by the row-tap handler.
     */
    public boolean isMultiMode() {
        return refreshPending;
    }

    /**
     * onPeopleSelected reports one person with a position. onMultiSelect fires when a toggle under
     * "多人信息" leaves zero people or several selected.
     */
    public interface PeopleSelectListener {
        void onPeopleSelected(PeopleBean people, int position);

        void onMultiSelect();
    }

    static class PeopleHolder extends RecyclerView.ViewHolder {
        TextView nameText, sexAgeText, dateText, queueTypeText, codeNumText, idNumText, signText;
        ViewGroup peopleItemView;
        ImageView callIcon, signIcon;

        PeopleHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            callIcon = itemView.findViewById(R.id.is_call);
            sexAgeText = itemView.findViewById(R.id.sex_age);
            dateText = itemView.findViewById(R.id.date);
            queueTypeText = itemView.findViewById(R.id.queue_type);
            codeNumText = itemView.findViewById(R.id.code_num);
            idNumText = itemView.findViewById(R.id.id_num);
            peopleItemView = itemView.findViewById(R.id.people_item_view);
            signText = itemView.findViewById(R.id.is_sign_text_view);
            signIcon = itemView.findViewById(R.id.is_sign_image_view);
        }
    }
}
