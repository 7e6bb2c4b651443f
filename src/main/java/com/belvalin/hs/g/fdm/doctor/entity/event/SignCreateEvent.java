/*
 * Carries four text values, isDzqh, isReplace, fingerImgStr and relationship, through getters and
 * setters. The no-arg constructor leaves all four null, so a sender can fill them one by one
 * before posting the event.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

public class SignCreateEvent {
    private String isReplace;
    private String fingerImgStr;
    private String relationship;

    private String isDzqh;


    public SignCreateEvent() {
        super();
    }

    /**
     * Parameter order differs from field order: isDzqh comes first, then isReplace, fingerImgStr
     * and relationship; since all four are Strings, swapped arguments still compile.
     */
    public SignCreateEvent(String isDzqh,String isReplace, String fingerImgStr, String relationship) {
        super();
        this.isDzqh = isDzqh;
        this.isReplace = isReplace;
        this.fingerImgStr = fingerImgStr;
        this.relationship = relationship;
    }

    public String getFingerImgStr() {
        return fingerImgStr;
    }

    public String getIsDzqh() {
        return isDzqh;
    }

    public String getIsReplace() {
        return isReplace;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setFingerImgStr(String fingerImgStr) {
        this.fingerImgStr = fingerImgStr;
    }

    public void setIsDzqh(String isDzqh) {
        this.isDzqh = isDzqh;
    }

    public void setIsReplace(String isReplace) {
        this.isReplace = isReplace;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
