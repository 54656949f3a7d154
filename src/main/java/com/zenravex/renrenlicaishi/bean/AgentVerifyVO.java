/*
 * Serializable holder for one agent's verification record: company, position, work card, two
 * identity images as strings, a verify status and a role, plus audit fields. The full constructor
 * copies every field except agentId, which stays null until setAgentId is called. The no-arg
 * constructor leaves all fields null except activeFlag. The accessors read and write fields with
 * no checks.
 */
package com.zenravex.renrenlicaishi.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 经纪人认证
 */
public class AgentVerifyVO implements Serializable {

    /**
     * Record key. No constructor sets it, so an object built here carries null until it is
     * assigned.
     */
    private Integer agentId;

    private String companyName;

    private String userPosition;

    private String workCard;

    private String identiRight;

    private String identiReverse;

    /**
     * Defaults to Y only for the no-arg constructor. The full constructor overwrites it with
     * whatever it is given, null included.
     */
    private Character activeFlag = 'Y';

    private String createBy;

    private Date createDt;

    private String updateBy;

    private Date updateDt;

    /*
     * 经纪人角色
     */
    private String angentRole;

    /*
     * 经纪人验证角色
     * */
    private String verifyStatus;

    /**
     * Nine of the twelve parameters are Strings, so swapped arguments still compile. Check each
     * position when calling.
     */
    public AgentVerifyVO(String companyName, String userPosition, String workCard, String identiRight, String identiReverse, Character activeFlag, String createBy, Date createDt, String updateBy, Date updateDt, String angentRole, String verifyStatus) {
        this.companyName = companyName;
        this.userPosition = userPosition;
        this.workCard = workCard;
        this.identiRight = identiRight;
        this.identiReverse = identiReverse;
        this.activeFlag = activeFlag;
        this.createBy = createBy;
        this.createDt = createDt;
        this.updateBy = updateBy;
        this.updateDt = updateDt;
        this.angentRole = angentRole;
        this.verifyStatus = verifyStatus;
    }

    /*
    * 空的构造函数
    * */
    public AgentVerifyVO() {
    }

    public Integer getAgentId() {
        return agentId;
    }

    public void setAgentId(Integer agentId) {
        this.agentId = agentId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(String userPosition) {
        this.userPosition = userPosition;
    }

    public String getWorkCard() {
        return workCard;
    }

    public void setWorkCard(String workCard) {
        this.workCard = workCard;
    }

    public String getIdentiRight() {
        return identiRight;
    }

    public void setIdentiRight(String identiRight) {
        this.identiRight = identiRight;
    }

    public String getIdentiReverse() {
        return identiReverse;
    }

    public void setIdentiReverse(String identiReverse) {
        this.identiReverse = identiReverse;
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

    public String getAngentRole() {
        return angentRole;
    }

    public void setAngentRole(String angentRole) {
        this.angentRole = angentRole;
    }

    /**
     * Returned exactly as stored, because no set of allowed values is enforced. Any comparison
     * must match the exact strings placed here.
     */
    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }
}
