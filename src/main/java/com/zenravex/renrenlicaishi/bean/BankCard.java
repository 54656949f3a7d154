/*
 * Serializable holder for one bank-card record: account and holder names, card and identifier
 * numbers, deposit bank, a free-form note, an owning user id, a type string and audit fields.
 * AssetManagementVO carries one as bankcardInfo. The long constructor fills every field except
 * bcId. The no-arg constructor leaves all fields null, including activeFlag, which unlike in
 * AgentVerifyVO has no default.
 */
package com.zenravex.renrenlicaishi.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 银行卡信息
 */
public class BankCard implements Serializable {

    /**
     * Key. Assigned only through setBcId.
     */
    private Integer bcId;

    private String accuntName;

    /**
     * The card number is kept as a String, so leading zeros and long digit runs survive. No format
     * check is done here.
     */
    private String cardNumber;

    private String userName;

    private String identifierNum;

    private String otherComment;

    private String depositBank;

    private Character activeFlag;

    private String createBy;

    private Date createDt;

    private String updateBy;

    private Date updateDt;

    /**
     * An Integer user id, not a user object. Nothing here checks that it matches an existing user.
     */
    private Integer holdUser;

    private String bcInfoType;

    /*
    * 空的构造函数
    * */
    public BankCard() {
    }

    /**
     * Nine of the thirteen parameters are Strings, so arguments given in the wrong order still
     * compile. Match each position to the field list when calling.
     */
    public BankCard(String accuntName, String cardNumber, String userName, String identifierNum,
                    String otherComment, String depositBank, Character activeFlag, String createBy,
                    Date createDt, String updateBy, Date updateDt, Integer holdUser, String bcInfoType) {
        this.accuntName = accuntName;
        this.cardNumber = cardNumber;
        this.userName = userName;
        this.identifierNum = identifierNum;
        this.otherComment = otherComment;
        this.depositBank = depositBank;
        this.activeFlag = activeFlag;
        this.createBy = createBy;
        this.createDt = createDt;
        this.updateBy = updateBy;
        this.updateDt = updateDt;
        this.holdUser = holdUser;
        this.bcInfoType = bcInfoType;
    }

    public Integer getBcId() {
        return bcId;
    }

    public void setBcId(Integer bcId) {
        this.bcId = bcId;
    }

    public String getAccuntName() {
        return accuntName;
    }

    public void setAccuntName(String accuntName) {
        this.accuntName = accuntName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdentifierNum() {
        return identifierNum;
    }

    public void setIdentifierNum(String identifierNum) {
        this.identifierNum = identifierNum;
    }

    public String getOtherComment() {
        return otherComment;
    }

    public void setOtherComment(String otherComment) {
        this.otherComment = otherComment;
    }

    public String getDepositBank() {
        return depositBank;
    }

    public void setDepositBank(String depositBank) {
        this.depositBank = depositBank;
    }

    /**
     * Null for objects from the no-arg constructor until setActiveFlag is called, so unboxing or
     * comparing it needs a null check.
     */
    public Character getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(Character activeFlag) {
        this.activeFlag = activeFlag;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateDt() {
        return createDt;
    }

    public void setCreateDt(Date createDt) {
        this.createDt = createDt;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public Date getUpdateDt() {
        return updateDt;
    }

    public void setUpdateDt(Date updateDt) {
        this.updateDt = updateDt;
    }

    public Integer getHoldUser() {
        return holdUser;
    }

    public void setHoldUser(Integer holdUser) {
        this.holdUser = holdUser;
    }

    /**
     * The type string is stored as given, with no allowed values checked.
     */
    public String getBcInfoType() {
        return bcInfoType;
    }

    public void setBcInfoType(String bcInfoType) {
        this.bcInfoType = bcInfoType;
    }
}
