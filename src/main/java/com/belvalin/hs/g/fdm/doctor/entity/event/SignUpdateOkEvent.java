/*
 * Carries isReplace, fingerImgStr and relationship as text, the same fields as SignCreateEvent
 * except isDzqh, with getters and setters. The no-arg constructor leaves all three null until set.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

public class SignUpdateOkEvent {
    private String isReplace;
    private String fingerImgStr;
    private String relationship;

    public SignUpdateOkEvent() {
        super();
    }

    /**
     * All three parameters are Strings, so only position keeps isReplace, fingerImgStr and
     * relationship apart; swapped arguments compile without error.
     */
    public SignUpdateOkEvent(String isReplace, String fingerImgStr, String relationship) {
        super();
        this.isReplace = isReplace;
        this.fingerImgStr = fingerImgStr;
        this.relationship = relationship;
    }

    public String getFingerImgStr() {
        return fingerImgStr;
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

    public void setIsReplace(String isReplace) {
        this.isReplace = isReplace;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
