/*
 * A serializable value object describing one investment product: its terms, sale figures, audit
 * stamps and some display-only extras. Its getters and setters store and return exactly what they
 * are given. An object starts either from the no-argument constructor, which keeps the field
 * initialisers, or from the 30-argument constructor, which overwrites a subset of fields by
 * position. No method computes one field from another, so paired values such as the Integer and
 * BigDecimal amounts agree only if callers set both.
 */
package com.zenravex.renrenlicaishi.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * These fields start non-null: p2pTimeline, saleLimitedAmount, requiredAmount and totalSaled at 0,
 * commisionRate at 0.00 with scale 2, p2pInvestDomain and mortageRate at "-", activeFlag at 'Y'
 * and isAppointed at false; every other field starts null. No serialVersionUID is declared, so the
 * stream ID is computed from the class structure and changes when members are added, removed or
 * retyped. Anything stored in the list or BankCard fields must itself be serializable, or writing
 * throws NotSerializableException.
 */
public class P2pVO implements Serializable {

	/**产品Pid*/
	private Integer p2pMId;
	/**产品标题*/
	private String p2pName;
	/**投资期限*/
	private Integer p2pTimeline = 0;
	/**佣金比例*/
	private BigDecimal commisionRate =new BigDecimal("0.00");
	/**兑付付息*/
	private String p2pPayInsterest ;
	/** 投资方向*/
	private String p2pInvestDomain = "-";
	/**风险等级*/
	private String p2pRateRank;
	/**项目所在地*/
	private String location;
	/**销售方式*/
	private String saleWay;
	/**付息方式*/
	private String payInterestWay;
	/**抵押率*/
	private String mortageRate = "-";
	/**信托类型*/
	private String trustTypeWay;
	/**投资门槛*/
	private Integer saleLimitedAmount = 0;//起投金额
	/**活动增幅*/
	private String preIncomeAdd;//活动增幅
	/**招募时间*/
	private Date saleStartDate;
	/**发售方*/
	private String saleBy;
	/**收款账户*/
	private Integer receivingAccount;
	/**融资需求*/
	private String financeRequired;
	/**融资用款*/
	private String financeAim;
	/**增信措施*/
	private String riskControl;
	/**产品点评*/
	private String productComment ;
	/**产品描述信息*/
	private String proAddtion;
	/**产品卖点*/
	private String proSellingPoints;
	/**需求介绍*/
	private String reiquireIntroduce;
	/**抵押信息*/
	private String mortgageInfo;
	/**购买要求*/
	private String trustMinInst;
	/*拟融资总额*/
	private Integer requiredAmount = 0;

	/*信托规模*/
	private BigDecimal requiredAmountDe;
	/*最低委托人出资金额*/
	private BigDecimal saleLimtAmountDe;

	/*--------------查询结果值------------*/
	private BigDecimal totalSaledDe;
	/*已售产品规模*/
	private Integer totalSaled = 0;
	/*销售情况/0 产品描述*/
	private List<IncomeDescription> incomeDescription;
	/*sell掉的店铺*/
	private List<ShopVO> saledShops;
	/*还款来源*/
	private String paySource;
	/**
	 * Neither constructor assigns this field; only setIsVerified fills it, so an object built with
	 * the long constructor carries null here.
	 */
	private String isVerified;


	/*--------------修改用值------------*/
	/*产品状态*/
	private Character activeFlag = 'Y';
	/*创建人*/
	private String createBy;
	/*创建时间*/
	private Date createDt;
	/*更新人*/
	private String updateBy;
	/*更新时间*/
	private Date updateDt;
	/*信托状态*/
	private String trustStatus;
	/*aPP产品是否展示*/
	private String isShowShop;

	/*附件信息*/
	private String attachInfo;
	/*借款人*/
	private String fullName;

	/**用于web传递店家预约信息标记*/
	private boolean isAppointed = false;

	/* 用于前台显示收款账户 */
	private BankCard bankcardInfo;
	
	/**
	 * Writes the same isAppointed field as setAppointed. Under JavaBeans naming, this method forms
	 * a write-only property called isAppointed, while isAppointed() with setAppointed forms a
	 * readable property called appointed, so removing either setter changes which property name
	 * can be written.
	 */
	public void setIsAppointed(boolean isAppointed) {
		this.isAppointed = isAppointed;
	}

	/**
	 * Keeps every field initialiser, so the result carries the 0, "-" and 'Y' defaults rather than
	 * nulls.
	 */
	public P2pVO() {
		super();
	}
	
	

	
	/**
	 * Assigns each argument by position, nulls included, so passing null for p2pTimeline,
	 * mortageRate or activeFlag replaces the 0, "-" or 'Y' default. p2pCommsion goes into
	 * commisionRate and p2pComment into productComment. Neighbouring parameters often share a
	 * type, such as requiredAmount and totalSaled or the long run of Strings, so a swapped
	 * argument still compiles. Fields this constructor leaves at their initial values: p2pMId,
	 * preIncomeAdd, the three BigDecimal amounts, both lists, bankcardInfo, isVerified,
	 * isShowShop, attachInfo, fullName, proSellingPoints, reiquireIntroduce and mortgageInfo.
	 */
	public P2pVO(String p2pName, Integer p2pTimeline, BigDecimal p2pCommsion,
			String p2pPayInsterest, String p2pInvestDomain, String p2pRateRank,
			String location, String saleWay, String payInterestWay,
			String mortageRate, Character activeFlag, String createBy,
			Date createDt, String updateBy, Date updateDt, String trustStatus,
			String trustTypeWay, Integer requiredAmount, Integer totalSaled,
			Date saleStartDate, Integer saleLimitedAmount, String saleBy,
			Integer receivingAccount, String financeRequired,
			String financeAim, String paySource, String riskControl,
			String p2pComment, String proAddtion, String trustMinInst) {
		super();
		this.p2pName = p2pName;
		this.p2pTimeline = p2pTimeline;
		this.commisionRate = p2pCommsion;
		this.p2pPayInsterest = p2pPayInsterest;
		this.p2pInvestDomain = p2pInvestDomain;
		this.p2pRateRank = p2pRateRank;
		this.location = location;
		this.saleWay = saleWay;
		this.payInterestWay = payInterestWay;
		this.mortageRate = mortageRate;
		this.activeFlag = activeFlag;
		this.createBy = createBy;
		this.createDt = createDt;
		this.updateBy = updateBy;
		this.updateDt = updateDt;
		this.trustStatus = trustStatus;
		this.trustTypeWay = trustTypeWay;
		this.requiredAmount = requiredAmount;
		this.totalSaled = totalSaled;
		this.saleStartDate = saleStartDate;
		this.saleLimitedAmount = saleLimitedAmount;
		this.saleBy = saleBy;
		this.receivingAccount = receivingAccount;
		this.financeRequired = financeRequired;
		this.financeAim = financeAim;
		this.paySource = paySource;
		this.riskControl = riskControl;
		this.productComment = p2pComment;
		this.proAddtion = proAddtion;
		this.trustMinInst = trustMinInst;
	}

	
	
	
	
	
	public String getIsShowShop() {
		return isShowShop;
	}

	public void setIsShowShop(String isShowShop) {
		this.isShowShop = isShowShop;
	}

	public String getPreIncomeAdd() {
		return preIncomeAdd;
	}


	public void setPreIncomeAdd(String preIncomeAdd) {
		this.preIncomeAdd = preIncomeAdd;
	}


	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this
	 * object; the value is null until setSaledShops is called.
	 */
	public List<ShopVO> getSaledShops() {
		return saledShops;
	}

	public void setSaledShops(List<ShopVO> saledShops) {
		this.saledShops = saledShops;
	}

	public Integer getP2pMId() {
		return p2pMId;
	}
	public void setP2pMId(Integer p2pMId) {
		this.p2pMId = p2pMId;
	}

	public String getP2pName() {
		return p2pName;
	}

	public void setP2pName(String p2pName) {
		this.p2pName = p2pName;
	}

	public Integer getP2pTimeline() {
		return p2pTimeline;
	}

	public void setP2pTimeline(Integer p2pTimeline) {
		this.p2pTimeline = p2pTimeline;
	}

	public String getP2pPayInsterest() {
		return p2pPayInsterest;
	}

	public void setP2pPayInsterest(String p2pPayInsterest) {
		this.p2pPayInsterest = p2pPayInsterest;
	}

	public String getP2pInvestDomain() {
		return p2pInvestDomain;
	}

	public void setP2pInvestDomain(String p2pInvestDomain) {
		this.p2pInvestDomain = p2pInvestDomain;
	}

	public String getP2pRateRank() {
		return p2pRateRank;
	}

	public void setP2pRateRank(String p2pRateRank) {
		this.p2pRateRank = p2pRateRank;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSaleWay() {
		return saleWay;
	}

	public void setSaleWay(String saleWay) {
		this.saleWay = saleWay;
	}

	public String getPayInterestWay() {
		return payInterestWay;
	}

	public void setPayInterestWay(String payInterestWay) {
		this.payInterestWay = payInterestWay;
	}

	public String getMortageRate() {
		return mortageRate;
	}

	public void setMortageRate(String mortageRate) {
		this.mortageRate = mortageRate;
	}

	/**
	 * A boxed Character, so it is null after the long constructor is given null or after
	 * setActiveFlag(null); unboxing such a value to char throws NullPointerException.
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

	/**
	 * Returns the stored Date itself, and java.util.Date is mutable, so calling setTime on the
	 * result also changes this object; updateDt and saleStartDate share the same reference
	 * behaviour.
	 */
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

	public String getTrustStatus() {
		return trustStatus;
	}

	public void setTrustStatus(String trustStatus) {
		this.trustStatus = trustStatus;
	}

	public String getTrustTypeWay() {
		return trustTypeWay;
	}

	public void setTrustTypeWay(String trustTypeWay) {
		this.trustTypeWay = trustTypeWay;
	}


	public Integer getRequiredAmount() {
		return requiredAmount;
	}

	public void setRequiredAmount(Integer requiredAmount) {
		this.requiredAmount = requiredAmount;
	}


	public Integer getTotalSaled() {
		return totalSaled;
	}

	public void setTotalSaled(Integer totalSaled) {
		this.totalSaled = totalSaled;
	}

	public Date getSaleStartDate() {
		return saleStartDate;
	}

	public void setSaleStartDate(Date saleStartDate) {
		this.saleStartDate = saleStartDate;
	}


	public Integer getSaleLimitedAmount() {
		return saleLimitedAmount;
	}

	public void setSaleLimitedAmount(Integer saleLimitedAmount) {
		this.saleLimitedAmount = saleLimitedAmount;
	}

	public String getSaleBy() {
		return saleBy;
	}

	public void setSaleBy(String saleBy) {
		this.saleBy = saleBy;
	}

	public Integer getReceivingAccount() {
		return receivingAccount;
	}

	public void setReceivingAccount(Integer receivingAccount) {
		this.receivingAccount = receivingAccount;
	}

	public String getFinanceRequired() {
		return financeRequired;
	}

	public void setFinanceRequired(String financeRequired) {
		this.financeRequired = financeRequired;
	}

	public String getFinanceAim() {
		return financeAim;
	}

	public void setFinanceAim(String financeAim) {
		this.financeAim = financeAim;
	}

	public String getPaySource() {
		return paySource;
	}

	public void setPaySource(String paySource) {
		this.paySource = paySource;
	}


	public String getRiskControl() {
		return riskControl;
	}

	public void setRiskControl(String riskControl) {
		this.riskControl = riskControl;
	}

	public String getProAddtion() {
		return proAddtion;
	}

	public void setProAddtion(String proAddtion) {
		this.proAddtion = proAddtion;
	}

	public String getTrustMinInst() {
		return trustMinInst;
	}

	public void setTrustMinInst(String trustMinInst) {
		this.trustMinInst = trustMinInst;
	}

	public BankCard getBankcardInfo() {
		return bankcardInfo;
	}

	public void setBankcardInfo(BankCard bankcardInfo) {
		this.bankcardInfo = bankcardInfo;
	}
	
	/**
	 * Shares its reference like getSaledShops: the caller receives the stored list, which is null
	 * until it is set.
	 */
	public List<IncomeDescription> getIncomeDescription() {
		return incomeDescription;
	}

	public void setIncomeDescription(List<IncomeDescription> incomeDescription) {
		this.incomeDescription = incomeDescription;
	}

	/**
	 * Independent of the Integer requiredAmount: neither setter touches the other field, and this
	 * one starts null while requiredAmount starts at 0.
	 */
	public BigDecimal getRequiredAmountDe() {
		return requiredAmountDe;
	}

	public void setRequiredAmountDe(BigDecimal requiredAmountDe) {
		this.requiredAmountDe = requiredAmountDe;
	}

	/**
	 * Starts null and is never derived from totalSaled, which starts at 0, so the two can disagree
	 * unless both are set.
	 */
	public BigDecimal getTotalSaledDe() {
		return totalSaledDe;
	}

	public void setTotalSaledDe(BigDecimal totalSaledDe) {
		this.totalSaledDe = totalSaledDe;
	}

	/**
	 * Holds the same kind of figure as saleLimitedAmount but is stored separately; only
	 * setSaleLimtAmountDe changes it.
	 */
	public BigDecimal getSaleLimtAmountDe() {
		return saleLimtAmountDe;
	}

	public void setSaleLimtAmountDe(BigDecimal saleLimtAmountDe) {
		this.saleLimtAmountDe = saleLimtAmountDe;
	}


	/**
	 * Reads the primitive field, which defaults to false and can never be null.
	 */
	public boolean isAppointed() {
		return isAppointed;
	}

	public void setAppointed(boolean isAppointed) {
		this.isAppointed = isAppointed;
	}
	
	public String getProSellingPoints() {
		return proSellingPoints;
	}

	public void setProSellingPoints(String proSellingPoints) {
		this.proSellingPoints = proSellingPoints;
	}

	public String getReiquireIntroduce() {
		return reiquireIntroduce;
	}

	public void setReiquireIntroduce(String reiquireIntroduce) {
		this.reiquireIntroduce = reiquireIntroduce;
	}

	public String getMortgageInfo() {
		return mortgageInfo;
	}

	public void setMortgageInfo(String mortgageInfo) {
		this.mortgageInfo = mortgageInfo;
	}

	public String getAttachInfo() {
		return attachInfo;
	}

	public void setAttachInfo(String attachInfo) {
		this.attachInfo = attachInfo;
	}




	public String getProductComment() {
		return productComment;
	}

	public void setProductComment(String productComment) {
		this.productComment = productComment;
	}
	/**
	 * Starts as new BigDecimal("0.00"), which has scale 2, so equals(BigDecimal.ZERO) is false
	 * while compareTo(BigDecimal.ZERO) returns 0; compare rates with compareTo. Returns null if
	 * the long constructor or the setter was given null.
	 */
	public BigDecimal getCommisionRate() {
		return commisionRate;
	}

	public void setCommisionRate(BigDecimal commisionRate) {
		this.commisionRate = commisionRate;
	}

	public String getIsVerified() {
		return isVerified;
	}

	public void setIsVerified(String isVerified) {
		this.isVerified = isVerified;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
}
