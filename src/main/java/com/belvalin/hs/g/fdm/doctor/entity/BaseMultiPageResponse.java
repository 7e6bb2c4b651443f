/*
 * Holds one paged list's state: its items, a more flag, the total, the current page, extra JSON,
 * and paging request values seeded to pageNo 1 and pageSize 10. refresh merges fetched pages by
 * replacing or appending, and setContent parses a JSON array using the subclass's type argument.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseMultiPageResponse<T> {


    public String total;
    public List<T> data;
    public boolean more;
    public int curPageNo = 1;

    public JSONObject extras;

    public HashMap<String, String> pageParams;

    /**
     * The method's own T shadows the class's T, so the result type comes from clazz and not from
     * the list element type; returns null when extras is null.
     */
    public <T> T getExtraData(Class<T> clazz) {
        if (extras == null) {
            return null;
        } else {
            return JSON.toJavaObject(extras, clazz);
        }
    }

    public BaseMultiPageResponse() {
        pageParams = new HashMap<>();
        resetPageParams();
    }

    private void resetPageParams() {
        curPageNo = 1;
        pageParams.put("pageNo", "1");
        pageParams.put("pageSize", "10");
    }

    /**
     * Excluded from fastjson in both directions; creates the list on first use, so it does not
     * return null.
     */
    @JSONField(serialize = false, deserialize = false)
    public List<T> getList() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Returns a new map with the stored pageSize. isReading asks for curPageNo + 1 (page 3 gives
     * "4"); otherwise it asks for "1".
     */
    public HashMap<String, String> getPageParams(boolean isReading) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", pageParams.get("pageSize"));
        if (isReading) {
            params.put("pageNo", String.valueOf(curPageNo + 1));
        } else {
            params.put("pageNo", "1");
        }
        return params;
    }

    public boolean isListEmpty() {
        return getList() == null || getList().isEmpty();
    }

    // loadMode 2: append the next page to the current list
    public int refresh(int loadMode, BaseMultiPageResponse<T> response) {
        // A null response in mode 2 leaves state untouched, while other modes reset paging, data
        // and extras; both paths return 0.
        if (response == null) {
            if (loadMode != 2) {
                more = false;
                curPageNo = 1;
                resetPageParams();
                data = null;
                extras = null;
            }
            return 0;
        } else {
            // Paging fields are copied in every mode. Mode 2 appends and returns the count added
            // (10 held plus 7 new gives 17 and returns 7); other modes take the response's list
            // object itself and return 0.
            more = response.more;
            total = response.total;
            curPageNo = response.curPageNo;
            extras = response.extras;
            if (loadMode == 2) {
                getList().addAll(response.getList());
                return response.getList().size();
            } else {
                data = response.getList();
                return 0;
            }
        }
    }

    /**
     * Only a subclass that fixes T to a plain class, such as extends BaseMultiPageResponse<Foo>,
     * gets data filled; otherwise data is left as is.
     */
    public void setContent(JSONArray jsonArray) {
        if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
            Type type = ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            if (type instanceof Class) {
                Class<T> listClass = (Class<T>) type;
                data = JSON.parseArray(jsonArray.toString(), listClass);
            }
        }
    }
}
