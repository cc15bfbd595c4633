package com.selvivik.bean;

/**
 * One number of a phone contact, as PhoneUtil.readContacts lists them.
 */
public class PhoneDto {

    /**
     * Both fields are final and unchecked, so whatever the constructor receives, null included,
     * stays.
     */
    public final String name;
    public final String number;

    public PhoneDto(String name, String number) {
        this.name = name;
        this.number = number;
    }
}
