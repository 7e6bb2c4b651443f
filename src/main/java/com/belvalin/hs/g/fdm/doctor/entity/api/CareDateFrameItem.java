/*
 * Serializable holder of four strings describing a care date slot, with no logic.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * 护理日期
 */
public class CareDateFrameItem implements Serializable {

    public String no;
    public String dateFrame;
    public String frame;

    public String date;
}
