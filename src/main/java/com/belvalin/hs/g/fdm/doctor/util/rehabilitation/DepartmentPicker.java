/*
 * Helpers that let the rehabilitation screens choose a department or room and load the data behind
 * those choices. showPicker drops a plain text list under an anchor view. showDepartmentPicker
 * shows a wheel picker over DepartmentBean names and saves the chosen entry into SharedPrefs.
 * fetchSetInfo and loadDepartmentRooms call RehabApi, store or read values in SharedPrefs and
 * report through the small callback interfaces declared here, so a department chosen earlier
 * decides which rooms are requested.
 */
package com.belvalin.hs.g.fdm.doctor.util.rehabilitation;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.base.BaseAdapter2;
import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.DepartmentBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.DepartmentRoomBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.SetBean;
import com.belvalin.hs.g.fdm.doctor.request.RehabApi;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DepartmentPicker {

    public static void showPicker(final Activity context,
                                     final View popupView,
                                     final int id,
                                     List<String> items,
                                     ItemSelectListener listener) {
        // Inflated without a parent because the popup window, not a view group, hosts the view.
        View view = LayoutInflater.from(context).inflate(R.layout.popuwindow_view, null);
        BaseRecyclerView ppRv = view.findViewById(R.id.pp_rv);

        PopupItemAdapter adapter = new PopupItemAdapter(context, items, listener);
        ppRv.setAdapter(adapter);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The width follows the anchor so the list lines up under it; the anchor must already be
        // laid out, or getWidth returns 0.
        final PopupWindow window = new PopupWindow(view, popupView.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(false);
        window.setAnimationStyle(R.style.menuUpDialog);

        window.showAsDropDown(popupView);

        adapter.setPopupWindow(window);
    }

    // department or room
    public static void showDepartmentPicker(Activity context,
                                            final String type,
                                            int options1,
                                            int options2,
                                            int options3,
                                            int options4,
                                            final List<DepartmentBean> originals,
                                            final ItemSelectListener listener) {
        ArrayList<String> data = new ArrayList<>();

        // A null or empty list only shows a toast, and the listener is never called.
        if (originals == null || originals.size() <= 0) {
            DialogToastUtils.showShortToast(context, "暂无数据");
            return;
        }

        // Names are copied in order, so picker position options1 indexes straight back into
        // originals.
        for (DepartmentBean departmentBean : originals) {
            data.add(departmentBean.getName());
        }

        OptionPicker optionPicker = new OptionPicker(context);
        optionPicker.setData(data);
        optionPicker.setCyclic(false);
        optionPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {

            @Override
            public void onOptionSelected(int options1, int options2, int options3) {
                String itemString = originals.get(options1).getName();

                // type decides what is saved. department stores the name and code as department
                // name and id. department_room stores the name, the code and the hospital id as
                // room name, room id and company code. Any other type saves nothing but still
                // notifies the listener.
                if ("department".equals(type)) {
                    SharedPrefs.getInstance().setDepartmentName(originals.get(options1).getName());
                    SharedPrefs.getInstance().setDepartmentId(originals.get(options1).getCode());
                } else if ("department_room".equals(type)) {
                    SharedPrefs.getInstance().setDepartmentRoomName(itemString);
                    SharedPrefs.getInstance().setDepartmentRoomId(originals.get(options1).getCode());
                    SharedPrefs.getInstance().setCompanyCode(originals.get(options1).getHospitalid());

                }

                listener.onItemSelected(itemString);
            }

        });

        // show is called only when options1, options3 and options4 are all 0, and options2 is not
        // tested: (0, 5, 0, 0) still calls show, while (2, 0, 0, 0) only calls
        // setSelectedPositions with 1 followed by the four positions.
        if (options1 == 0 && options4 == 0 && options3 == 0) {
            optionPicker.show();
        } else {
            optionPicker.setSelectedPositions(1, options1, options2, options3, options4);
        }
    }

    public static void fetchSetInfo(BaseActivity context, final SetLoadCallback callback) {
        RehabApi.getInstance().getSetting(new ActivityCallback<SetBean>(context, true) {
            @Override
            public void onSuccess(SetBean setBean) {
                super.onSuccess(setBean);

                // The medic id and name are saved before the callback runs, so callers can read
                // them from SharedPrefs inside onSetLoaded.
                SharedPrefs.getInstance().setMedicId(setBean.getMedicId());
                SharedPrefs.getInstance().setMedicName(setBean.getMedicName());

                callback.onSetLoaded(setBean);
            }
        });
    }


    public static void loadDepartmentRooms(BaseActivity context, final RoomLoadCallback callback) {
        HashMap<String, String> param = new HashMap<>();
        // Sends the department id saved by showDepartmentPicker with type department, or the empty
        // string when none has been saved.
        param.put("deptCode", SharedPrefs.getInstance().getDepartmentId());

        RehabApi.getInstance().postWithParams("https://app.example/fdapp/api/rehabilitation/v1/deptZls", param, new ToastCallback<DepartmentRoomBean>(true) {
            @Override
            public void onListLoaded(List<DepartmentRoomBean> departmentBeans) {
                super.onListLoaded(departmentBeans);

                callback.onRoomsLoaded(departmentBeans);
            }

            @Override
            public void onFinish() {
                // onRoomsFailed is tied to onFinish rather than to an error hook.
                super.onFinish();

                callback.onRoomsFailed();
            }
        });
    }


    public interface RoomLoadCallback {
        void onRoomsLoaded(List<DepartmentRoomBean> rooms);
        void onRoomsFailed();
    }

    public interface ItemSelectListener {
        /**
         * Receives the chosen entry's text, whether that is a room, a department or any popup
         * item.
         */
        void onItemSelected(String room);
    }

    public interface SetLoadCallback {
        void onSetLoaded(SetBean setBean);
    }


    static class PopupItemAdapter extends BaseAdapter2<String, PopupItemViewHolder> {

        private ItemSelectListener itemListener;
        private PopupWindow popupWindow;

        public PopupItemAdapter(Activity context, List<String> items, ItemSelectListener listener) {
            super(context, items);

            itemListener = listener;
        }

        /**
         * Private, yet showPicker can call it because nested classes share private access with the
         * outer class.
         */
        private void setPopupWindow(PopupWindow window) {
            popupWindow = window;
        }

        @Override
        public void onBindViewHolder(@NonNull PopupItemViewHolder holder, final int position) {

            holder.textView.setText(items.get(position));

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // popupWindow must be set before any tap; showPicker does this right after
                    // showing.
                    popupWindow.dismiss();

                    itemListener.onItemSelected(items.get(position));
                }
            });
        }

        @NonNull
        @Override
        public PopupItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.popuwindow_item, parent, false);

            return new PopupItemViewHolder(view);
        }

    }

    /**
     * Row holder for the popup list: one text view plus the container that takes the tap.
     */
    static class PopupItemViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private LinearLayout container;

        public PopupItemViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.item_pp_tv);
            container = itemView.findViewById(R.id.item_pp_view);
        }

    }


}
