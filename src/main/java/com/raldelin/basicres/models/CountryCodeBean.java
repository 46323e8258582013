/*
 * Plain holder for one dialling-code entry. The four-argument constructor fills every field, while
 * the empty one leaves all four null.
 */
package com.raldelin.basicres.models;

/**
 * One dialling code: English and Chinese country names, the code without "+" and the ISO short
 * name.
 */
public class CountryCodeBean {
    private String enName;
    private String cnName;
    private String code;
    private String shortName;

    /**
     * After this constructor only code and shortName can be set later; enName has no setter, so it
     * stays null.
     */
    public CountryCodeBean() {
    }

    /**
     * Arguments map by position: enName, cnName, code, shortName. Swapping two strings still
     * compiles but stores them under the wrong fields.
     */
    public CountryCodeBean(String enName, String cnName, String code, String shortName) {
        this.enName = enName;
        this.cnName = cnName;
        this.code = code;
        this.shortName = shortName;
    }

    public String getEnName() {
        return enName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
