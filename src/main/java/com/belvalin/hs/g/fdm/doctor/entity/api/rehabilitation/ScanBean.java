/*
 * Holds one card number; its getter turns a null cardNo into the text "null".
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class ScanBean {
    private String cardNo;

    public String getCardNo() {
        return ""+cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
