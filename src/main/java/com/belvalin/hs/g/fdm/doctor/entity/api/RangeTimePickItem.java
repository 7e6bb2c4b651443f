/*
 * Holds one picked day, a part-of-day slot and start and end clock times, and formats the day and
 * slot as display strings.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class RangeTimePickItem implements Serializable {
    public static final int TYPE_DAY_RANGE_AM = 0;
    public static final int TYPE_DAY_RANGE_PM = 1;
    public static final int TYPE_DAY_RANGE_NIGHT = 2;
    public int year;
    public int month;
    public int day;
    public int dayRange; // 0 am, 1 pm, 2 night
    public int startHour, startMin;
    public int endHour, endMin;

    /**
     * Any value other than PM or AM, including out-of-range ones, yields the night label.
     */
    public String getRange(){
        if(dayRange == TYPE_DAY_RANGE_PM){
            return "下午";
        }else if(dayRange == TYPE_DAY_RANGE_AM){
            return "上午";
        }
        return "晚上";
    }

    /**
     * Fields are joined without padding, so month 3 prints as 3, not 03.
     */
    public String getStringTime(){
        return  year+"-"+month+"-"+day+" "+getRange();
    }

    public String getYMD(){
        return year+"-"+month+"-"+day;
    }
}
