/*
 * Serializable holder of three String values with plain accessors.
 */
package com.lanrelio.healthcloud.sign.client.entity;

import java.io.Serializable;

public class ServiceParamVo implements Serializable{
    private String sfzh;
    private String yljg;
    private String ysgh;

    /**
     * Leaves all three fields null, to be filled through the setters.
     */
    public ServiceParamVo(){

    }

    /**
     * Arguments are taken in field order: sfzh, yljg, ysgh.
     */
    public ServiceParamVo(String sfzh , String yljg , String ysgh ){
        this.sfzh = sfzh;
        this.yljg = yljg;
        this.ysgh = ysgh;
    }

    public String getSfzh() {
        return sfzh;
    }

    public String getYljg() {
        return yljg;
    }

    public String getYsgh() {
        return ysgh;
    }

    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }

    public void setYljg(String yljg) {
        this.yljg = yljg;
    }

    public void setYsgh(String ysgh) {
        this.ysgh = ysgh;
    }
}
