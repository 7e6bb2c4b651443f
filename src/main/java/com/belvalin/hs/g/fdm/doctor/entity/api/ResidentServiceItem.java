package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

public class ResidentServiceItem implements Serializable {

    public String personcardType;
    public String name;
    public String age;
    public String gender;
    public String chronicType;
    public String personcardNo;
    public String signStatus;
    public String signType;
    public String famName;
    public List<TodoTasksItem> todoList;
}
