/*
 * Carries one trust product's data: name, term in months, commission rate, income and interest
 * payment methods, sale amounts, status, audit fields, descriptive texts, a bank card, income
 * descriptions and the shops that have claimed it. It has no logic beyond field access: values
 * come in through the setters or the long constructor and go out through the getters. Several
 * fields start with defaults, which the no-argument constructor keeps: commission 0.00, '-' for
 * investment domain and mortgage rate, active flag 'Y', zero Integer amounts, isAppointed false
 * and isVerified "N". Sale amounts are held twice, as Integer fields and as separate BigDecimal
 * fields whose names end in De.
 */
package com.zenravex.renrenlicaishi.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * As a Serializable class, it can only be written out if every non-null referenced BankCard,
 * IncomeDescription and ShopVO is itself serializable.
 */
public class ProductTrustVO implements Serializable{
	private Integer proTrustId;   //产品信托自增Id
    private String trustName;     //信托产品名称
    private Integer trustTimeline;     //信托产品期限（月）
    /**
     * The default has scale 2, so equals against BigDecimal.ZERO (scale 0) returns false while
     * compareTo returns 0.
     */
    private BigDecimal commisionRate = new BigDecimal("0.00");    //产品返佣
    private String trustPayInsterest;     //信托兑付收益方式
    private String trustInvestDomain = "-";   //信托投资领域
    private String trustRateRank;       //信托产品评级
    private String location;             //位置
    private String saleWay;          //销售方式
    private String payInterestWay;   //付息方式
    private String mortageRate = "-";        //抵押率，默认为'-'
    /**
     * A Character, so it can become null through the setter or the long constructor, unlike the
     * String flag isVerified.
     */
    private Character activeFlag = 'Y';      //逻辑删除标志，默认为'Y'
    private String createBy;          //创建者
    private Date createDt;         //创建时间
    private String updateBy;          //更新者
    private Date updateDt;         //更新时间
    private String trustStatus;       //信托产品状态
    private String trustTypeWay;      //信托收益类型
    /**
     * The three Integer amounts start at 0 rather than null, so a no-argument instance needs no
     * null check. The long constructor does overwrite them with any null it receives, just as it
     * does for the four fields its own comment names.
     */
    private Integer requiredAmount = 0;      //注册金额
    private Integer totalSaled = 0;      //销售总金额
    private Date saleStartDate;    //销售开始日期
    private Integer saleLimitedAmount = 0;    //销售起投金额
    private String saleBy;             //运营专员
    private Integer receivingAccoInfo;//委托人账户信息Id,接收账户信息Id
    private String financeRequired;   //融资描述
    private String financeAim;        //资金用途
    private String paySource;         //还款来源
    private String riskControl;       //风控措施
    /**
     * Kept by reference from the setter or the long constructor; it is not copied.
     */
    private BankCard bankcardInfo;
    private List<IncomeDescription> incomeDescription;   //收益描述信息
    private String productComment; //产品管理员-备注
    private String attachInfo; //附件信息
    private String mortgageInfo; //抵押物
    private String reiquireIntroduce; //管理人介绍
    private String proSellingPoints; //信托卖点
    /**
     * A primitive boolean, so it is never null. Both setAppointed and setIsAppointed write it, and
     * isAppointed() reads it.
     */
    private boolean isAppointed = false;//意向客户已经预约，默认为false
    /**
     * A String flag, unlike the Character activeFlag. The default "N" stays until setIsVerified is
     * called, since neither constructor sets it.
     */
    private String isVerified = "N";//产品是否认证，默认为N
    private String trustMinInst; //最小认购金额
    private String proAddtion; //产品附加属性
    private String productType; //产品类型
    /**
     * Stored and returned as the same list reference, with no copy on set or get, so changes made
     * through the returned list change this object.
     */
    private List<ShopVO> saledShops;//商户列表-已认领
    private String isShowShop;//是否需要展示商户列表
    private String preIncomeAdd;//预期收益（补充）
	/**
	 * Keeps every field initializer's default; all other fields stay null, or false for
	 * isAppointed, until they are set.
	 */
	public ProductTrustVO() {
		super();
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
     * trustComment is declared further down; where a field is declared does not affect access from
     * methods.
     */
    public String getTrustComment() {
        return trustComment;
    }

    public void setTrustComment(String trustComment) {
        this.trustComment = trustComment;
    }

    private String trustComment; //产品经理备注
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public List<ShopVO> getSaledShops() {
		return saledShops;
	}
	public void setSaledShops(List<ShopVO> saledShops) {
		this.saledShops = saledShops;
	}
	/**
	 * This setter is the only way proTrustId is filled, because the long constructor leaves it
	 * null.
	 */
	public Integer getProTrustId() {
		return proTrustId;
	}
	public void setProTrustId(Integer proTrustId) {
		this.proTrustId = proTrustId;
	}
	public String getTrustName() {
		return trustName;
	}
	public void setTrustName(String trustName) {
		this.trustName = trustName;
	}
	public Integer getTrustTimeline() {
		return trustTimeline;
	}
	public void setTrustTimeline(Integer trustTimeline) {
		this.trustTimeline = trustTimeline;
	}
	public String getTrustPayInsterest() {
		return trustPayInsterest;
	}
	public void setTrustPayInsterest(String trustPayInsterest) {
		this.trustPayInsterest = trustPayInsterest;
	}
	public String getTrustInvestDomain() {
		return trustInvestDomain;
	}
	public void setTrustInvestDomain(String trustInvestDomain) {
		this.trustInvestDomain = trustInvestDomain;
	}
	public String getTrustRateRank() {
		return trustRateRank;
	}
	public void setTrustRateRank(String trustRateRank) {
		this.trustRateRank = trustRateRank;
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
	public Integer getReceivingAccoInfo() {
		return receivingAccoInfo;
	}
	public void setReceivingAccoInfo(Integer receivingAccoInfo) {
		this.receivingAccoInfo = receivingAccoInfo;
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
	/**
	 * Returns the stored list itself, so edits to it show up in this object.
	 */
	public List<IncomeDescription> getIncomeDescription() {
		return incomeDescription;
	}
	public void setIncomeDescription(List<IncomeDescription> incomeDescription) {
		this.incomeDescription = incomeDescription;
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
	 * A boolean getter named isAppointed. Its two setters, setAppointed and setIsAppointed, have
	 * the same effect.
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
     * Holds the value passed as trustCommsion to the long constructor. It may be null after that
     * constructor or this setter, even though it starts as 0.00.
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
    /**
     * Neither constructor sets this; only setFullName fills it.
     */
    private String fullName;//发行机构全称
	/**
	 * These BigDecimal amounts are separate from the Integer fields requiredAmount, totalSaled and
	 * saleLimitedAmount. No method copies between them, so each of the two forms must be set on
	 * its own.
	 */
	private BigDecimal requiredAmountDe;//投资标额
	private BigDecimal totalSaledDe;//已投总额
	private BigDecimal saleLimtAmountDe;//起投金额
	/**
	 * Leaves these at their defaults: proTrustId, trustComment, productType, saledShops,
	 * isShowShop, isVerified, isAppointed, preIncomeAdd, proSellingPoints, reiquireIntroduce,
	 * mortgageInfo, attachInfo and the fields declared just above. A null
	 * trustCommsion, activeFlag, mortageRate or trustInvestDomain replaces the default rather than
	 * falling back to it.
	 */
	public ProductTrustVO(String trustName, Integer trustTimeline, BigDecimal trustCommsion, String trustPayInsterest, String trustInvestDomain,
			String trustRateRank, String location, String saleWay, String payInterestWay,
			String mortageRate, Character activeFlag, String createBy, Date createDt,
			String updateBy, Date updateDt,
			String trustStatus, String trustTypeWay, Integer requiredAmount, Integer totalSaled,
			Date saleStartDate, Integer saleLimitedAmount,
			String saleBy, Integer receivingAccoInfo, String financeRequired, String financeAim,
			String paySource, String riskControl, BankCard bankcardInfo, List<IncomeDescription> incomeDescription,
			String productComment, String proAddtion, String trustMinInst) {
		// Copies each argument straight into its field, with no checks or conversion;
		// trustCommsion goes to commisionRate. The BankCard and list arguments are stored as
		// given, so later changes to them show through this object.
		super();
		this.trustName = trustName;
		this.trustTimeline = trustTimeline;
		this.commisionRate = trustCommsion;
		this.trustPayInsterest = trustPayInsterest;
		this.trustInvestDomain = trustInvestDomain;
		this.trustRateRank = trustRateRank;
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
		this.receivingAccoInfo = receivingAccoInfo;
		this.financeRequired = financeRequired;
		this.financeAim = financeAim;
		this.paySource = paySource;
		this.riskControl = riskControl;
		this.productComment = productComment;
		this.proAddtion = proAddtion;
		this.bankcardInfo = bankcardInfo;
		this.incomeDescription = incomeDescription;
		this.trustMinInst = trustMinInst;
	}
    public String getFullName() {
        return fullName;
    }
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
	public BigDecimal getRequiredAmountDe() {
		return requiredAmountDe;
	}
	public void setRequiredAmountDe(BigDecimal requiredAmountDe) {
		this.requiredAmountDe = requiredAmountDe;
	}
	public BigDecimal getTotalSaledDe() {
		return totalSaledDe;
	}
	public void setTotalSaledDe(BigDecimal totalSaledDe) {
		this.totalSaledDe = totalSaledDe;
	}
	public BigDecimal getSaleLimtAmountDe() {
		return saleLimtAmountDe;
	}
	public void setSaleLimtAmountDe(BigDecimal saleLimtAmountDe) {
		this.saleLimtAmountDe = saleLimtAmountDe;
	}
	/**
	 * Same effect as setAppointed; both assign isAppointed.
	 */
	public void setIsAppointed(boolean isAppointed) {
		this.isAppointed = isAppointed;
	}
}
