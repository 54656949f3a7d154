/*
 * Serializable value object for a money withdrawal: user id, amount, status, account, active flag,
 * creator and updater audit fields, plus a user name. It only stores values, with no validation or
 * computation. The nine-argument constructor fills most fields, while wmId and userName can only
 * be set through setters.
 */
package com.zenravex.renrenlicaishi.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class WithdrawMoneryVO implements Serializable {
    /**
     * WM_ID
     */
    private Integer wmId;

    /**
     * USER_ID
     */
    private Integer userId;

    /**
     * WM_AMOUNT
     */
    private BigDecimal wmAmount;

    /**
     * WM_STATUS
     */
    private String wmStatus;

    /**
     * ACTIVE_FLAG
     */
    private Character activeFlag = 'Y';

    /**
     * CREATE_BY
     */
    private String createBy;

    /**
     * CREATE_DT
     */
    private Date createDt;

    /**
     * UPDATE_BY
     */
    private String updateBy;

    /**
     * UPDATE_DT
     */
    private Date updateDt;

    /**
     * WM_ACCOUNT
     */
    private Integer wmAccount;
    /**
     * Not taken by any constructor and stays null unless setUserName is called.
     */
    private String userName;

    /**
     * Leaves all fields null except activeFlag, which keeps its 'Y' default.
     */
    public WithdrawMoneryVO() {
    }

    /**
     * Omits wmId and userName, which stay null after construction.
     */
    public WithdrawMoneryVO(Integer userId, BigDecimal wmAmount, String wmStatus, Character activeFlag, String createBy, Date createDt, String updateBy, Date updateDt, Integer wmAccount) {
        this.userId = userId;
        // BigDecimal keeps the exact decimal amount. Because it is immutable, keeping the caller's
        // instance cannot pick up later changes.
        this.wmAmount = wmAmount;
        this.wmStatus = wmStatus;
        // The value passed replaces the 'Y' default, including null.
        this.activeFlag = activeFlag;
        this.createBy = createBy;
        this.createDt = createDt;
        this.updateBy = updateBy;
        this.updateDt = updateDt;
        this.wmAccount = wmAccount;
    }

    public Integer getWmId() {
        return wmId;
    }

    public void setWmId(Integer wmId) {
        this.wmId = wmId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public BigDecimal getWmAmount() {
        return wmAmount;
    }

    public void setWmAmount(BigDecimal wmAmount) {
        this.wmAmount = wmAmount;
    }

    public String getWmStatus() {
        return wmStatus;
    }

    public void setWmStatus(String wmStatus) {
        this.wmStatus = wmStatus;
    }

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

    public Integer getWmAccount() {
        return wmAccount;
    }

    /**
     * Holds an Integer, unlike the String-based status field.
     */
    public void setWmAccount(Integer wmAccount) {
        this.wmAccount = wmAccount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
