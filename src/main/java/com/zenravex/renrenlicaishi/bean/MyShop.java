/*
 * A mutable holder for seven text values about a shop. Each setter stores its argument unchanged
 * and the matching getter returns it, with no validation or conversion, so every field is null
 * until it is set.
 */
package com.zenravex.renrenlicaishi.bean;

/**
 * Flag-like values such as isPrivate and isVerified are plain Strings, so any text or null is
 * stored exactly as given. Under JavaBeans naming, property names come from the accessor names, so
 * renaming an accessor also renames the property.
 */
public class MyShop {
    private String isPrivate;
    private String isVerified;

    private String ownerName;
    private String paidCommition;
    private String photoUrl;
    private String shopDesc;
    private String unpaidCommitiion;

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPaidCommition(String paidCommition) {
        this.paidCommition = paidCommition;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public void setUnpaidCommitiion(String unpaidCommitiion) {
        this.unpaidCommitiion = unpaidCommitiion;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getPaidCommition() {
        return paidCommition;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public String getUnpaidCommitiion() {
        return unpaidCommitiion;
    }
}
