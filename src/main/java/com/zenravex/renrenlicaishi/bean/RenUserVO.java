/*
 * Carries the logged-in user's profile. Only isVerified, myShop and isAddBankCard have setters, so
 * those three are the values that can be updated on the object after it is created; the rest are
 * read-only.
 */
package com.zenravex.renrenlicaishi.bean;

/**
 * 登录用户，由登录接口的returnedResult经Gson解析得到；字段名即JSON键
 */
public class RenUserVO {
    private Integer renUserId;
    private String phone;
    /**
     * A Character, not a char, so an absent key stays null instead of a default character.
     */
    private Character isVerified;   //认证状态 C/F/Y已认证，P审核中
    /**
     * An Integer so that null can stand for no shop, which an int could not hold.
     */
    private Integer myShop;         //店铺id，null表示未开店
    private String photoUrl;
    private String userName;
    private String firstName;
    private String isPrivate;       //Y表示只显示姓氏
    private String isAddBankCard;   //Y表示已绑定银行卡

    public Integer getRenUserId() {
        return renUserId;
    }

    public String getPhone() {
        return phone;
    }

    public Character getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Character isVerified) {
        this.isVerified = isVerified;
    }

    public Integer getMyShop() {
        return myShop;
    }

    public void setMyShop(Integer myShop) {
        this.myShop = myShop;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public String getIsAddBankCard() {
        return isAddBankCard;
    }

    public void setIsAddBankCard(String isAddBankCard) {
        this.isAddBankCard = isAddBankCard;
    }
}
