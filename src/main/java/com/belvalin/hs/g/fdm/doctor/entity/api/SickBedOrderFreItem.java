/*
 * Holds one option record in public fields that callers read and write directly, and can turn it
 * into a SimpleCodeValueItem.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;

import java.io.Serializable;

public class SickBedOrderFreItem implements Serializable {

    public String ID;
    public String FreCode;
    public String FreName;
    public String FreDesc;
    public String InputCode;
    public int DisplayOrder;
    public String Remark;
    public int UseCount;
    public String UseTime;
    public int DecoctionFreCode;
    public String DecoctionFreName;
    public int DecoctionFreOrder;

    /**
     * Passes FreCode and then FreName, in that order, to a new item on each call; every other
     * field is left out.
     */
    public SimpleCodeValueItem transCodeValueItem(){
        return  new SimpleCodeValueItem(this.FreCode,this.FreName);
    }

}
