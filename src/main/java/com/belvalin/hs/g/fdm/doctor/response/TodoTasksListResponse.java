package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.TodoTasksItem;

public class TodoTasksListResponse extends BaseListResponse<TodoTasksItem> {
}
