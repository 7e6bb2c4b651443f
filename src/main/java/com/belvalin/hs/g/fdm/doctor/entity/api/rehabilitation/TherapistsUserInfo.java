/*
 * Holds an account record as a Serializable class with public fields and no methods, so callers
 * read and write the fields directly. Most fields are strings, while the create and update names
 * and the start and end values are typed Object.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

import java.io.Serializable;

public class TherapistsUserInfo implements Serializable {

    public String id;
    public String account;
    public String password;
    public String medicId;
    public String hospitalid;
    public String hisId;
    public String medicDegree;
    public String medicSex;
    public String deptCode;
    public String deptName;
    public String medicName;
    public String doctorId;
    public String updateId;
    public Object updateName;
    public String createDate;
    public String updateDate;
    public String createId;
    public Object createName;
    public String delFlag;
    public Object startData;
    public Object endData;
}
