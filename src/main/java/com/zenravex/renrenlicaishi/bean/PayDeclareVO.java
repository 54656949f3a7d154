/*
 * A serializable record of one payment declaration. It holds the product and investor involved,
 * several amount and commission values, image references for contract pages, both sides of the
 * identity card and payment proof, and status and audit stamps. Four constructors each fill a
 * different subset of fields, and setters supply the rest, storing values unchanged. No method
 * derives one field from another.
 */
package com.zenravex.renrenlicaishi.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Only activeFlag has an initialiser ('Y'); every other field starts null. No serialVersionUID is
 * declared, so the computed stream ID changes when members are added, removed or retyped.
 */
public class PayDeclareVO implements Serializable {
	/* 产品申报Id */
	private Integer payId;
	/* 佣金总额 */
	private BigDecimal commission;
	/* 佣金总额 */
	private String totalComm;
	/* 产品名称 */
	private String productName;
	/* 投资人登录名 */
	private String investorName;
	/* 投资人ID */
	private Integer investortId;
	/* 投资金额 */
	private BigDecimal investAmount;
	/* 投资金额精度较高 */
	private BigDecimal investAmountDe;
	/* 申请金额 */
	private BigDecimal appInvestAmount;
	/* 合同首页 */
	private String contractHome;
	/* 合同签名页 */
	private String contactSign;
	/* 合同金额页 */
	private String contactAmount;
	/* 投资人身份证正面照片 */
	private String identifiRight;
	/* 投资人身份证背照片 */
	private String identifiRevers;
	/* 付款凭证照片 */
	private String payCertify;
	/* 其它资料照片 */
	private String otherImg;
	/* 产品PROID */
	private Integer productId;
	/*关联的购买意向记录*/
	private Integer proAppId;
	/* 申请类型 */
	private String proAppType;

	/* 当前申报状态 */
	private String declStatus;
	/* 是否已托管 */
	private String isDegalte;
	/* 申报类型 */
	private String declareType;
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

	/**
	 * appInvestAmount, investAmount and investAmountDe are three separate BigDecimal fields; no
	 * constructor sets any of them and none is computed from another.
	 */
	public BigDecimal getAppInvestAmount() {
		return appInvestAmount;
	}

	public void setAppInvestAmount(BigDecimal appInvestAmount) {
		this.appInvestAmount = appInvestAmount;
	}

	public BigDecimal getInvestAmountDe() {
		return investAmountDe;
	}

	public void setInvestAmountDe(BigDecimal investAmountDe) {
		this.investAmountDe = investAmountDe;
	}

	public String getProAppType() {
		return proAppType;
	}

	public void setProAppType(String proAppType) {
		this.proAppType = proAppType;
	}

	/**
	 * Leaves activeFlag at 'Y' and every other field null.
	 */
	public PayDeclareVO() {
		super();
	}

	/**
	 * 店家查询 佣金总额 申报金额
	 */
	public PayDeclareVO(Integer investAmount, BigDecimal commission) {
		super();
		// activeFlag keeps its 'Y' default because this constructor does not assign it.
		this.commission = commission;
	}

	/**
	 * Stores userName in investorName, status in declStatus and updateDate in updateDt, along with
	 * commission. productName, the ids and the image fields stay null, and activeFlag stays 'Y'.
	 */
	public PayDeclareVO(Integer investAmount, BigDecimal commission,
			String userName, String status, Date updateDate) {
		super();
		this.investorName = userName;
		this.declStatus = status;
		this.updateDt = updateDate;
		this.commission = commission;
	}

	/**
	 * activeFlag takes the argument even when null, replacing the 'Y' default. payId, commission,
	 * the amounts and proAppId stay null.
	 */
	public PayDeclareVO(String productName, String investorName,
			Integer investortId, Integer investAmount, String contractHome,
			String contactSign, String contactAmount, String identifiRight,
			String identifiRevers, String payCertify, String otherImg,
			Integer productId, Character activeFlag, String createBy,
			Date createDt, String updateBy, Date updateDt, String declStatus,
			String isDegalte, String declareType) {
		super();
		this.productName = productName;
		this.investorName = investorName;
		this.investortId = investortId;
		this.contractHome = contractHome;
		this.contactSign = contactSign;
		this.contactAmount = contactAmount;
		this.identifiRight = identifiRight;
		this.identifiRevers = identifiRevers;
		this.payCertify = payCertify;
		this.otherImg = otherImg;
		this.productId = productId;
		this.activeFlag = activeFlag;
		this.createBy = createBy;
		this.createDt = createDt;
		this.updateBy = updateBy;
		this.updateDt = updateDt;
		this.declStatus = declStatus;
		this.isDegalte = isDegalte;
		this.declareType = declareType;
	}

	/**
	 * totalComm is a String and commission is a BigDecimal. They are stored separately, so any
	 * formatting or parsing between them is up to the caller, and setting one leaves the other
	 * unchanged.
	 */
	public String getTotalComm() {
		return totalComm;
	}

	public void setTotalComm(String totalComm) {
		this.totalComm = totalComm;
	}

	/**
	 * Null until setCommission or one of the two shorter constructors supplies a value; the
	 * BigDecimal keeps whatever scale it was created with.
	 */
	public BigDecimal getCommission() {
		return commission;
	}

	public void setCommission(BigDecimal commission) {
		this.commission = commission;
	}

	public BigDecimal getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(BigDecimal investAmount) {
		this.investAmount = investAmount;
	}

	public Integer getPayId() {
		return payId;
	}

	public void setPayId(Integer payId) {
		this.payId = payId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getInvestorName() {
		return investorName;
	}

	public void setInvestorName(String investorName) {
		this.investorName = investorName;
	}

	/**
	 * Stored as given with no format check, as are the other image fields from contactSign through
	 * otherImg.
	 */
	public String getContractHome() {
		return contractHome;
	}

	public void setContractHome(String contractHome) {
		this.contractHome = contractHome;
	}

	public String getContactSign() {
		return contactSign;
	}

	public void setContactSign(String contactSign) {
		this.contactSign = contactSign;
	}

	public String getContactAmount() {
		return contactAmount;
	}

	public void setContactAmount(String contactAmount) {
		this.contactAmount = contactAmount;
	}

	public String getIdentifiRight() {
		return identifiRight;
	}

	public void setIdentifiRight(String identifiRight) {
		this.identifiRight = identifiRight;
	}

	public String getIdentifiRevers() {
		return identifiRevers;
	}

	public void setIdentifiRevers(String identifiRevers) {
		this.identifiRevers = identifiRevers;
	}

	public String getPayCertify() {
		return payCertify;
	}

	public void setPayCertify(String payCertify) {
		this.payCertify = payCertify;
	}

	public String getOtherImg() {
		return otherImg;
	}

	public void setOtherImg(String otherImg) {
		this.otherImg = otherImg;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	/**
	 * A boxed Character; it is null after the long constructor or setActiveFlag(null) is given
	 * null, and unboxing it to char then throws NullPointerException.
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

	public String getDeclStatus() {
		return declStatus;
	}

	public void setDeclStatus(String declStatus) {
		this.declStatus = declStatus;
	}

	public String getIsDegalte() {
		return isDegalte;
	}

	public void setIsDegalte(String isDegalte) {
		this.isDegalte = isDegalte;
	}

	public String getDeclareType() {
		return declareType;
	}

	public void setDeclareType(String declareType) {
		this.declareType = declareType;
	}

	/**
	 * investortId and productId are boxed Integers that stay null unless the long constructor or a
	 * setter fills them, so unboxing them without a check throws NullPointerException.
	 */
	public Integer getInvestortId() {
		return investortId;
	}

	public void setInvestortId(Integer investortId) {
		this.investortId = investortId;
	}

	/**
	 * Only this setter fills proAppId; no constructor assigns it.
	 */
	public Integer getProAppId() {
		return proAppId;
	}

	public void setProAppId(Integer proAppId) {
		this.proAppId = proAppId;
	}

}
