/*
 * Holds one OrderWay option in public fields and can turn it into a SimpleCodeValueItem.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;

import java.io.Serializable;

public class SickBedOrderWayItem  implements Serializable {

    public String ID;
    public String OrderWayId;
    public String OrderWayName;
    public String OrderWayDesc;
    public String InputCode;
    public int DisplayOrder;

    /**
     * Uses OrderWayId and then OrderWayName; DisplayOrder and the remaining fields are not carried
     * over.
     */
    public SimpleCodeValueItem transCodeValueItem(){
        return  new SimpleCodeValueItem(this.OrderWayId,this.OrderWayName);
    }

}
