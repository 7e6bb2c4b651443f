package com.belvalin.hs.g.fdm.doctor.entity.event;

/**
 * Events between the rehabilitation main screen and its therapy fragment. Each carries one text
 * that the receiver compares against a fixed value ("update_ui", "update_fragment_ui", "0").
 */
public class EventBusBean {

    public static class CompleteBtn {
        private String completeType;

        public String getCompleteType() {
            return completeType;
        }

        public void setCompleteType(String completeType) {
            this.completeType = completeType;
        }
    }

    /**
     * The request error shown to the user; msg as in the rehabilitation SickPersonErrorEvent.
     */
    public static class SickPersonErrorEvent
            extends com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.SickPersonErrorEvent {
    }

    public static class UpdateMainView {
        private String updateMainText;

        public String getUpdateMainText() {
            return updateMainText;
        }

        public void setUpdateMainText(String updateMainText) {
            this.updateMainText = updateMainText;
        }
    }

    public static class UpdateSickPersonFragmentView {
        private String updateText;

        public String getUpdateText() {
            return updateText;
        }

        public void setUpdateText(String updateText) {
            this.updateText = updateText;
        }
    }

    /**
     * Asks the therapy fragment to drop the items of one pid.
     */
    public static class UpdateSickPersonTherapyFragmentListData {
        private String pid;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}
