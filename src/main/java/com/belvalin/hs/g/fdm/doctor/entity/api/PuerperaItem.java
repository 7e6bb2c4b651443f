/*
 * One person's entry: six string values and a signed flag, each stored and read through plain
 * accessors with no checks.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class PuerperaItem implements Serializable {

    private String gender;
    private String age;
    private String name;
    private String id;
    private String restAddress;
    /**
     * isFangshi is a String, not a flag, so it holds whatever text was supplied; testing it needs
     * an equals against an agreed value.
     */
    private String isFangshi;

    /**
     * Boolean object rather than boolean, so it has three states and is null until set. Unboxing
     * it in an if, or assigning it to a boolean, throws NullPointerException in that case.
     */
    private Boolean hasSigned;

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public Boolean getHasSigned() {
        return hasSigned;
    }

    public String getId() {
        return id;
    }

    public String getIsFangshi() {
        return isFangshi;
    }

    public String getName() {
        return name;
    }

    public String getRestAddress() {
        return restAddress;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHasSigned(Boolean hasSigned) {
        this.hasSigned = hasSigned;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFangshi(String isFangshi) {
        this.isFangshi = isFangshi;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRestAddress(String restAddress) {
        this.restAddress = restAddress;
    }
}
