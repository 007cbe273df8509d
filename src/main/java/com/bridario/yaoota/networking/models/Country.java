package com.bridario.yaoota.networking.models;

/**
 * A country the app serves, as listed by the countries endpoint; flag is an image URL.
 */
public class Country {
    /**
     * Only code has a setter; name and flag come only from deserialization.
     */
    private String code;
    private String name;
    private String flag;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getFlag() {
        return flag;
    }
}
