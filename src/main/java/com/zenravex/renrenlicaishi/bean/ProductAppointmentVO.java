/*
 * A serializable purchase-intent record that ties a product id and a shop owner id to contact
 * details, an investor name, an invested amount, a product type and a status, plus audit stamps.
 * It is built either empty or through a 13-argument constructor that turns an Integer amount into
 * a BigDecimal. After that, every setter stores values unchanged.
 */
package com.zenravex.renrenlicaishi.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Only activeFlag has an initialiser ('Y'). With no declared serialVersionUID, the computed stream
 * ID changes whenever members change.
 */
public class ProductAppointmentVO implements Serializable {
	// 购买意向
	/* 意向产品APPID */
	private Integer proAppId;
	/* 购买项目ID */
	private Integer proId;
	/* 购买意向店主ID */
	private Integer shopOwner;
	
	/* 联系电话 */
	private String appPhone;
	/* 联系人 */
	private String appName;
	/* 投资人姓名 */
	private String appInvestorName;
	/* 总投资金额 */
	private BigDecimal appInvestAmount;
	/* 总投资金额精度较高 */
	private BigDecimal investAmountDe;
	/* 产品名称 */
	private String proName;
	/* 状态 */
	private Character activeFlag = 'Y';
	/* 创建人 */
	private String createBy;
	/* 创建时间 */
	private Date createDt;
	/* 更新人 */
	private String updateBy;
	/* 更新时间 */
	private Date updateDt;
	/* 产品类型 */
	private String proAppType;
	/* 购买状态 */
	private String appStatus;


	/**
	 * Separate from appInvestAmount: the constructor fills only appInvestAmount, so this field
	 * stays null until setInvestAmountDe is called.
	 */
	public BigDecimal getInvestAmountDe() {
		return investAmountDe;
	}

	public void setInvestAmountDe(BigDecimal investAmountDe) {
		this.investAmountDe = investAmountDe;
	}

	public BigDecimal getAppInvestAmount() {
		return appInvestAmount;
	}

	public void setAppInvestAmount(BigDecimal appInvestAmount) {
		this.appInvestAmount = appInvestAmount;
	}

	/**
	 * Leaves activeFlag at 'Y' and every other field null.
	 */
	public ProductAppointmentVO() {
		super();
	}

	/**
	 * Parameters are positional, and several adjacent ones are Strings (appName and
	 * appInvestorName, then proAppType, proName and appStatus), so swapped arguments compile
	 * without error and land in the wrong fields.
	 */
	public ProductAppointmentVO(Integer proId, String appPhone,
			String appName,String appInvestorName, Integer appInvestAmount,
			Character activeFlag, String createBy, Date createDt,
			String updateBy, Date updateDt, String proAppType,String proName,String appStatus) {

		// proAppId, shopOwner and the other BigDecimal amount stay null. activeFlag takes the argument
		// even when null, replacing the 'Y' default.
		super();
		this.proId = proId;
		this.appPhone = appPhone;
		this.appName = appName;
		this.appInvestorName = appInvestorName;
		// The null check is needed because new BigDecimal(appInvestAmount) unboxes the Integer and
		// would throw NullPointerException on null. The int overload is chosen, so the scale is 0:
		// an amount of 50000 becomes 50000 with scale 0, not 50000.00.
		this.appInvestAmount = appInvestAmount == null ? null : new BigDecimal(appInvestAmount);
		this.activeFlag = activeFlag;
		this.createBy = createBy;
		this.createDt = createDt;
		this.updateBy = updateBy;
		this.updateDt = updateDt;
		this.proAppType = proAppType;
		this.proName = proName;
		this.appStatus =appStatus;
	}

	public Integer getProAppId() {
		return proAppId;
	}

	public void setProAppId(Integer proAppId) {
		this.proAppId = proAppId;
	}

	public Integer getProId() {
		return proId;
	}

	public void setProId(Integer proId) {
		this.proId = proId;
	}

	public String getAppPhone() {
		return appPhone;
	}

	public void setAppPhone(String appPhone) {
		this.appPhone = appPhone;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppInvestorName() {
		return appInvestorName;
	}

	public void setAppInvestorName(String appInvestorName) {
		this.appInvestorName = appInvestorName;
	}

	/**
	 * Null whenever the constructor or setter was given null, so unboxing to char needs a guard.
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

	public String getProAppType() {
		return proAppType;
	}

	public void setProAppType(String proAppType) {
		this.proAppType = proAppType;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(String appStatus) {
		this.appStatus = appStatus;
	}

	public Integer getShopOwner() {
		return shopOwner;
	}

	public void setShopOwner(Integer shopOwner) {
		this.shopOwner = shopOwner;
	}

}
