package com.belvalin.hs.g.fdm.common.entity;

/**
 * A photo album: its name, how many photos it holds and the path of the newest one, shown as the
 * album's thumbnail. check marks the album whose photos are on show.
 */
public class AlbumModel {
    private String name;
    private int count;
    private String recent;
    private boolean check;

    public AlbumModel(String name, int count, String recent) {
        this.name = name;
        this.count = count;
        this.recent = recent;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getRecent() {
        return recent;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
