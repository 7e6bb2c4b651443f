/*
 * Wraps one preferences file, rehabilitation_info, which holds rehabilitation settings shared
 * across screens: the chosen department and room, the medic, the company code, call and list
 * options, and the sick-person id and data. Each accessor fetches the file again from
 * SdkInitializer and reads or writes a single key, so values outlast restarts and every caller
 * sees the same data. Writes use apply, which updates the in-memory values at once and saves to
 * disk in the background.
 */
package com.belvalin.hs.g.fdm.doctor.util.rehabilitation;

import android.content.SharedPreferences;

import app.sdk.SdkInitializer;

public class SharedPrefs {

    /**
     * Created on first use by getInstance; the object holds only key names, and the data itself
     * lives in the preferences file.
     */
    private static SharedPrefs instance;

    /**
     * Key names are part of the stored format; renaming one leaves values saved earlier under the
     * old name unread.
     */
    private String prefName = "rehabilitation_info";
    private String departmentIdKey = "department_id";
    private String departmentRoomIdKey = "department_room_id";
    private String departmentNameKey = "department_name";
    private String departmentRoomNameKey = "department_room_name";
    private String medicIdKey = "medicId";
    private String medicNameKey = "medicName";
    private String autoCallKey = "auto_call";
    private String morePersonKey = "more_person";
    private String sickPersonIdKey = "sick_person_id";
    private String sickPersonDataKey = "sick_person_data";
    private String companyCodeKey = "company_code";
    private String listTypeKey = "list_type";


    public static SharedPrefs getInstance() {
        if(instance == null) {
            instance = new SharedPrefs();
        }

        return instance;
    }

    /**
     * Stored as text, so the type 2 is saved as "2".
     */
    public void setListType(int type) {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        prefs.edit().putString(listTypeKey, type + "").apply();
    }

    /**
     * The list type as setListType stored it, sent as the queue sort of a call.
     */
    public String getQueueSort() {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        // Empty string until setListType has run.
        return prefs.getString(listTypeKey, "");
    }

    public void setCompanyCode(String companyCode) {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        // showDepartmentPicker writes this from the chosen room's hospital id.
        prefs.edit().putString(companyCodeKey, companyCode).apply();
    }

    public void setAutoCall(boolean auto) {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        prefs.edit().putBoolean(autoCallKey, auto).apply();
    }

    public boolean isAutoCall() {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        // Off until setAutoCall has stored a value.
        return prefs.getBoolean(autoCallKey, false);
    }

    public String getCompanyCode() {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        return prefs.getString(companyCodeKey, "");
    }

    public void setDepartmentId(String departmentId) {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        // Holds the department code chosen in the picker; loadDepartmentRooms sends it as
        // deptCode.
        prefs.edit().putString(departmentIdKey, departmentId).apply();
    }

    public String getDepartmentId() {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        // Empty string when no department has been picked, and that empty string is then what
        // loadDepartmentRooms sends.
        return prefs.getString(departmentIdKey, "");
    }


    public void setDepartmentName(String departmentName) {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        prefs.edit().putString(departmentNameKey, departmentName).apply();
    }

    public String getDepartmentName() {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        return prefs.getString(departmentNameKey, "");
    }


    public void setDepartmentRoomId(String departmentRoomId) {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        // Saved together with the room name and company code when a department_room entry is
        // picked.
        prefs.edit().putString(departmentRoomIdKey, departmentRoomId).apply();
    }

    public String getDepartmentRoomId() {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        return prefs.getString(departmentRoomIdKey, "");
    }

    public void setDepartmentRoomName(String departmentRoomName) {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        prefs.edit().putString(departmentRoomNameKey, departmentRoomName).apply();
    }

    public String getDepartmentRoomName() {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        return prefs.getString(departmentRoomNameKey, "");
    }


    public void setMedicId(String medicId) {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        // fetchSetInfo saves this from the loaded settings.
        prefs.edit().putString(medicIdKey, medicId).apply();
    }

    public String getMedicId() {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        return prefs.getString(medicIdKey, "");
    }

    public void setMedicName(String medicName) {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        prefs.edit().putString(medicNameKey, medicName).apply();
    }

    public String getMedicName() {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        return prefs.getString(medicNameKey, "");
    }

    public void setMorePerson(String morePerson) {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        prefs.edit().putString(morePersonKey, morePerson).apply();
    }

    public String getMorePerson() {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        // Defaults to "10", unlike the other text keys, which default to the empty string.
        return prefs.getString(morePersonKey, "10");
    }

    public void setSickPersonData(String data) {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        // Stored exactly as given; the caller decides the format of the data.
        prefs.edit().putString(sickPersonDataKey, data).apply();
    }

    public String getSickPersonId() {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        // Empty string until setSickPersonId has run.
        return prefs.getString(sickPersonIdKey, "");
    }

    public void setSickPersonId(String id) {
        SharedPreferences prefs = SdkInitializer.getPreferences(prefName);

        prefs.edit().putString(sickPersonIdKey, id).apply();
    }
}
