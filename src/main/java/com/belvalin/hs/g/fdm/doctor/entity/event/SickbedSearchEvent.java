/*
 * Carries a search query and an int type; constructors without type leave it 0, and the no-arg one
 * leaves query null.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

/**
 * 病床检索事件
 */
public class SickbedSearchEvent {
    public String query;
    public int type;

    public SickbedSearchEvent(){

    }

    public SickbedSearchEvent(String query) {
        this.query = query;

    }
    public SickbedSearchEvent(String query,int type) {
        this.query = query;
        this.type = type;
    }
}
