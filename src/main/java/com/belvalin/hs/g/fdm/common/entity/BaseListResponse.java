/*
 * Paged list response parsed with fastjson: content holds the items, more and more_params describe
 * the next page, and extras carries free-form JSON. refresh merges a newly fetched page into this
 * object.
 */
package com.belvalin.hs.g.fdm.common.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseListResponse<T> {
    public JSONObject extras;
    private List<T> content;
    public boolean more;
    public HashMap<String, String> more_params;

    /**
     * This method's own T hides the class's T; extras is converted to whatever class is passed,
     * and null extras give null.
     */
    public <T> T getExtraData(Class<T> classOfT) {
        return extras == null ? null : JSON.toJavaObject(extras, classOfT);
    }

    @JSONField(serialize = false, deserialize = false)
    public List<T> getList() {
        // When content is null a fresh empty list is returned but not stored, so items added to it
        // are lost.
        return content == null ? new ArrayList<>() : content;
    }

    /**
     * getList never returns null, so this reduces to isEmpty.
     */
    public boolean isListEmpty() {
        return getList() == null || getList().isEmpty();
    }

    // action 为 2 时是加载更多，追加到现有列表
    @SuppressWarnings("Duplicates")
    public int refresh(int action, BaseListResponse<T> response) {
        if (response == null) {
            if (action != 2) {
                more = false;
                more_params = null;
                content = null;
                extras = null;
            }
            return 0;
        } else {
            more = response.more;
            more_params = response.more_params;
            extras = response.extras;

            // Content is stored before addAll so that the append lands in the kept list. Example:
            // with 10 items held, a 5-item page under action 2 gives 15 and returns 5; any other
            // action replaces the list and returns 0.
            if (action == 2) {
                content = getList();
                getList().addAll(response.getList());
                return response.getList().size();
            } else {
                content = response.getList();
                return 0;
            }
        }
    }

    @SuppressWarnings("Duplicates")
    public void setContent(JSONArray json) {
        // Only a subclass that fixes T, such as new BaseListResponse<Item>(){}, has a type
        // argument here; otherwise content stays unchanged.
        if (getClass().getGenericSuperclass() instanceof ParameterizedType) {
            @SuppressWarnings("unchecked") Class<T> tClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            this.content = JSON.parseArray(json.toString(), tClass);
        }
    }
}
