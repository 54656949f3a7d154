/*
 * One entry of a shop list: the owner's id, product and appointment counts kept as strings, and a
 * nested ShopHeaderInfo; Serializable so it can be put into an intent or bundle.
 */
package com.zenravex.renrenlicaishi.bean;

import java.io.Serializable;

/**
 * 店铺列表项：店主id、产品数、预约数和店主信息
 */
public class ShopVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer userId;
    private String productAmount;
    private String appAmount;
    private ShopHeaderInfo shopHeaderInfo;

    public Integer getUserId() {
        return userId;
    }

    public String getProductAmount() {
        return productAmount;
    }

    public String getAppAmount() {
        return appAmount;
    }

    public ShopHeaderInfo getShopHeaderInfo() {
        return shopHeaderInfo;
    }
}
