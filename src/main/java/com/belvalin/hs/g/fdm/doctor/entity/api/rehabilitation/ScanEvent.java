/*
 * Holds one cardNoAES string, returned exactly as stored, so null stays null.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class ScanEvent {
    private String cardNoAES;

    public String getCardNoAES() {
        return cardNoAES;
    }

    public void setCardNoAES(String cardNoAES) {
        this.cardNoAES = cardNoAES;
    }
}
