/*
 * Serializable value object for a report made against an item: the report and item ids, the item
 * type, a report count, an active flag, creator and updater audit fields, and a publisher id. It
 * only stores values; nothing here validates or derives anything. Callers fill it through the
 * nine-argument constructor or the setters, and reportId can only be set through its setter.
 */
package com.zenravex.renrenlicaishi.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable but declares no serialVersionUID, so the runtime computes one from the
 * class shape and adding or removing fields changes it.
 */
public class ReportInvalidateInfoVO implements Serializable {
    /**
    * REPORT_ID
    */
    private Integer reportId;

    /**
    * REPORT_ITEM_ID
    */
    private Integer reportItemId;

    /**
    * REPORT_ITEM_TYPE
    */
    private String reportItemType;

    /**
    * REPORT_COUNT
    */
    private Integer reportCount;

    /**
    * ACTIVE_FLAG
    */
    private Character activeFlag = 'Y' ;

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
     * Unlike the other fields it has no column-style doc comment, and it starts null.
     */
    private Integer publisherId;

    /**
     * Leaves every field null except activeFlag, which keeps its 'Y' default.
     */
    public ReportInvalidateInfoVO() {
    }

    /**
     * Takes every field except reportId, which stays null until setReportId is called.
     */
    public ReportInvalidateInfoVO(Integer reportItemId, String reportItemType, Integer reportCount, Character activeFlag, String createBy, Date createDt, String updateBy, Date updateDt, Integer publisherId) {
        this.reportItemId = reportItemId;
        this.reportItemType = reportItemType;
        this.reportCount = reportCount;
        // Whatever is passed replaces the 'Y' default, so passing null leaves the flag null rather
        // than 'Y'.
        this.activeFlag = activeFlag;
        this.createBy = createBy;
        this.createDt = createDt;
        this.updateBy = updateBy;
        this.updateDt = updateDt;
        this.publisherId = publisherId;
    }

    public Integer getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(Integer publisherId) {
        this.publisherId = publisherId;
    }

    public Integer getReportId() {
        return reportId;
    }

    /**
     * The only way to fill reportId, since no constructor accepts it.
     */
    public void setReportId(Integer reportId) {
        this.reportId = reportId;
    }

    public Integer getReportItemId() {
        return reportItemId;
    }

    public void setReportItemId(Integer reportItemId) {
        this.reportItemId = reportItemId;
    }

    public String getReportItemType() {
        return reportItemType;
    }

    public void setReportItemType(String reportItemType) {
        this.reportItemType = reportItemType;
    }

    public Integer getReportCount() {
        return reportCount;
    }

    public void setReportCount(Integer reportCount) {
        this.reportCount = reportCount;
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

}
