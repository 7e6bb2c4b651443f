package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

/**
 * One body-part tab: its title and whether it is the selected one.
 */
public class SelectPlaceBean {
    private String title;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
