/*
 * Getter-only holder; values come from JSON parsing, as in PhoneActivity's country list.
 */
package com.galvadex.penguincontinent.modle;

/**
 * 国家/地区及其电话区号（不带"+"）
 */
public class CountryModel {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
