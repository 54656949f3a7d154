/*
 * Serializable row of a trust product's income table: a purchase amount band, expected income and
 * a commission rate, all kept as strings, plus an active flag and audit fields. AssetManagementVO
 * holds a list of these. The long constructor fills every field except incomDescId. The no-arg
 * constructor leaves everything null.
 */
package com.zenravex.renrenlicaishi.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 信托项目收益说明
 */
public class IncomeDescription implements Serializable {

    /**
     * Key. Only setIncomDescId assigns it.
     */
    private Integer incomDescId;

    private String buyAmountt;

    private String preIncome;

    /**
     * This is a String here but a BigDecimal in AssetManagementVO.commisionRate. A value moved
     * between the two must be parsed with new BigDecimal, which throws a NumberFormatException on
     * text that is not a number.
     */
    private String commisionRate;

    private Character activeFlag;

    private String createBy;

    private Date createDt;

    private String updateBy;

    private Date updateDt;

    /*
    * 空的构造函数
    * */
    public IncomeDescription() {
    }

    public IncomeDescription(String buyAmountt, String preIncome, String commisionRate, Character activeFlag,
                             String createBy, Date createDt, String updateBy, Date updateDt) {
        this.buyAmountt = buyAmountt;
        this.preIncome = preIncome;
        this.commisionRate = commisionRate;
        this.activeFlag = activeFlag;
        this.createBy = createBy;
        this.createDt = createDt;
        this.updateBy = updateBy;
        this.updateDt = updateDt;
    }

    /*
    * get和set方法
    * */
    public Integer getIncomDescId() {
        return incomDescId;
    }

    public void setIncomDescId(Integer incomDescId) {
        this.incomDescId = incomDescId;
    }

    public String getBuyAmountt() {
        return buyAmountt;
    }

    public void setBuyAmountt(String buyAmountt) {
        this.buyAmountt = buyAmountt;
    }

    public String getPreIncome() {
        return preIncome;
    }

    public void setPreIncome(String preIncome) {
        this.preIncome = preIncome;
    }

    public String getCommisionRate() {
        return commisionRate;
    }

    public void setCommisionRate(String commisionRate) {
        this.commisionRate = commisionRate;
    }

    /**
     * Null until it is set, because unlike in AgentVerifyVO and AssetManagementVO it has no Y
     * default.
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


}
