/*
 * One shipping address as read-only fields; AdressAdapter shows recieverName, phoneNumber,
 * location and detaillAddress, and Serializable lets an address be put into an intent or bundle.
 */
package com.zenravex.renrenlicaishi.bean;

import java.io.Serializable;

/**
 * 收货地址；字段与新建地址(createAddress)的参数对应，detaillAddress对应参数detailAddress
 */
public class UserAddressVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An Integer, so an address without an id reads as null.
     */
    private Integer userAddressId;
    private String recieverName;
    private String phoneNumber;
    private String location;
    private String detaillAddress;

    public Integer getUserAddressId() {
        return userAddressId;
    }

    public String getRecieverName() {
        return recieverName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getLocation() {
        return location;
    }

    public String getDetaillAddress() {
        return detaillAddress;
    }
}
