/*
 * Public String fields, capitalized except treatmentId, all starting null and written directly.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class VideoSickBedItem implements Serializable{

    public String PatientName;
    public String Age;
    public String Sex;
    public String HomeAddress;
    public String BedRegId;
    public String treatmentId;


}
