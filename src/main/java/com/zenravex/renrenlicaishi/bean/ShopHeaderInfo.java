/*
 * Mutable holder for the header data of a shop page: owner and company names, photo, description,
 * position, owner id, first name, and the verified and private flags. Three constructors fill
 * different subsets of fields. Any field a constructor does not take keeps its default: null for
 * objects, or 'N' for the two flags.
 */
package com.zenravex.renrenlicaishi.bean;

public class ShopHeaderInfo {
    private String ownerName;
    private String companyName;
    private String photoUrl;
    private String shopDesc;
    private String userPosition;

    /**
     * An Integer, so null means no owner id was given; only the six-argument constructor or the
     * setter fills it.
     */
    private Integer shopOwnerId;

    /**
     * Both flags start as 'N' for the no-argument constructor and for the five- and six-argument
     * constructors, none of which take them.
     */
    private Character isVerified = 'N' ;
    private Character isPrivate = 'N' ;

    private String firstName;

    public ShopHeaderInfo() {
    }

    /**
     * Leaves shopOwnerId and firstName null and both flags at 'N'.
     */
    public ShopHeaderInfo(String ownerName, String companyName, String photoUrl, String shopDesc, String userPosition) {
        this.ownerName = ownerName;
        this.companyName = companyName;
        this.photoUrl = photoUrl;
        this.shopDesc = shopDesc;
        this.userPosition = userPosition;
    }

    /**
     * Sets both flags explicitly, so passing null replaces the 'N' default. shopOwnerId stays
     * null.
     */
    public ShopHeaderInfo(String ownerName, String companyName, String photoUrl, String shopDesc, String userPosition, Character isVerified, Character isPrivate, String firstName) {
        this.ownerName = ownerName;
        this.companyName = companyName;
        this.photoUrl = photoUrl;
        this.shopDesc = shopDesc;
        this.userPosition = userPosition;
        this.isVerified = isVerified;
        this.isPrivate = isPrivate;
        this.firstName = firstName;
    }

    /**
     * Fills the owner id but leaves firstName null and both flags at 'N'.
     */
    public ShopHeaderInfo(String ownerName, String companyName, String photoUrl, String shopDesc, String userPosition, Integer shopOwnerId) {

        this.ownerName = ownerName;
        this.companyName = companyName;
        this.photoUrl = photoUrl;
        this.shopDesc = shopDesc;
        this.userPosition = userPosition;
        this.shopOwnerId = shopOwnerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public String getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(String userPosition) {
        this.userPosition = userPosition;
    }

    public Integer getShopOwnerId() {
        return shopOwnerId;
    }

    public void setShopOwnerId(Integer shopOwnerId) {
        this.shopOwnerId = shopOwnerId;
    }

    public Character getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Character isVerified) {
        this.isVerified = isVerified;
    }

    public Character getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(Character isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
}
