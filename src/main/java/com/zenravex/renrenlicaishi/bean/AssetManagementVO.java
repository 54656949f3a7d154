/*
 * Holds one asset-management product: name, term, commission rate, risk level, sale amounts and
 * dates, descriptive texts, a nested BankCard and a list of IncomeDescription entries. Several
 * fields start with defaults: term and amount counters 0, commission rate 0.00, invest domain and
 * mortgage rate "-", active flag Y. So an object from the no-arg constructor returns non-null for
 * them until they are set otherwise. The long constructor overwrites each of those with its
 * arguments. The Integer amounts and their BigDecimal "De" counterparts are stored separately, and
 * nothing here keeps them in step.
 */
package com.zenravex.renrenlicaishi.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 信托产品表
 */
public class AssetManagementVO implements Serializable {

    /**
     * Key. Neither constructor assigns it, so it is null until setAssetMId is called.
     */
    private Integer assetMId;

    /*
     * 产品名称
     * */
    private String assetMName;

    /*
     * 产品期限
     * */
    private Integer assetMTimeline = 0;

    /*
     * 经纪人费率
     * */
    private BigDecimal commisionRate = new BigDecimal("0.00");

    private String assetMPayInsterest;

    /*
     * 投资领域
     * */
    private String assetMInvestDomain = "-";

    /*
     * 风险等级
     * */
    private String assetMRateRank;

    private String location;

    private String saleWay;

    private String payInterestWay;

    /*
     * 抵押率
     * */
    private String mortageRate = "-";

    /**
     * Defaults to Y. The long constructor replaces it with its argument, which may be null.
     */
    private Character activeFlag = 'Y';

    private String createBy;

    private Date createDt;

    private String updateBy;

    private Date updateDt;

    private String trustStatus;

    private String trustTypeWay;

    /**
     * Starts at 0 rather than null, so unboxing a freshly built object is safe. setRequiredAmount
     * or the long constructor can still store null, after which auto-unboxing throws a
     * NullPointerException.
     */
    private Integer requiredAmount = 0;

    /*
     * 已售金额
     * */
    private Integer totalSaled = 0;

    /**
     * Has no default, so it is null until set.
     */
    private Date saleStartDate;

    /*
     * 剩余可售
     * */
    private Integer saleLimitedAmount = 0;

    private String saleBy;

    /**
     * An Integer reference, not a BankCard object. Nothing here links it to bankcardInfo.
     */
    private Integer receivingAccount;

    private String financeRequired;
    /**
     * 融资用途
     */
    private String financeAim;
    /**
     * 还款来源
     */
    private String paySource;
    /**
     * 风控措施
     */
    private String riskControl;

    private String productComment;
    /**
     * 项目总评
     */
    private String proAddtion;
    /**
     * 最低购买数
     */
    private String trustMinInst;

    /**
     * A flag kept as a string, not a boolean. No allowed values are checked.
     */
    private String isShowShop;
    /*
     * 是否预约项目，false表示不是预约项目
     * */
    private boolean isAppointed = false;
    /*
     * 已售总额
     * */
    private BigDecimal totalSaledDe;

    private String preIncomeAdd;

    /**
     * BigDecimal counterpart of requiredAmount with no default, so it is null until set. It is
     * never derived from requiredAmount.
     */
    private BigDecimal requiredAmountDe;

    /**
     * The setter stores the caller's list reference and the getter hands back that same list, so a
     * change made through either side shows up in this object.
     */
    private List<ShopVO> saledShops;
    /*
     * 限额
     * */
    private BigDecimal saleLimtAmountDe;

    /**
     * Product-level flag stored as a string. It is separate from the user verification check in
     * the application class.
     */
    private String isVerified;
    /*
     * 产品亮点
     * */
    private String proSellingPoints;
    /*
     * 融资概述
     * */
    private String reiquireIntroduce;
    /*
     * 抵押物信息
     * */
    private String mortgageInfo;
    /*
     * 重要附加条件信息
     * */
    private String attachInfo;
    /*
     * 交易对手信息
     * */
    private BankCard bankcardInfo;
    /*
     * 收益说明
     * */
    private List<IncomeDescription> incomeDescription;
    /*
     * 交易对手信息 实体类fullname
     * */
    private String fullName;

    /**
     * Returns null unless setRequiredAmountDe was called, because neither constructor assigns it.
     */
    public BigDecimal getRequiredAmountDe() {
        return requiredAmountDe;
    }

    public void setRequiredAmountDe(BigDecimal requiredAmountDe) {
        this.requiredAmountDe = requiredAmountDe;
    }

    /**
     * Unlike the Integer totalSaled, which starts at 0, this field has no default. Read it after
     * setTotalSaledDe, or expect null.
     */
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

    /*
    *空的构造函数
    * */
    public AssetManagementVO() {
    }

    /**
     * Sets thirty fields. These keep their initial values (null, or false for isAppointed):
     * assetMId, isShowShop, isAppointed, the three De fields, saledShops, preIncomeAdd,
     * isVerified, proSellingPoints, reiquireIntroduce, mortgageInfo, attachInfo, bankcardInfo,
     * incomeDescription and fullName.
     */
    public AssetManagementVO(String assetMName, Integer assetMTimeline, BigDecimal assetMCommsion,
                             String assetMPayInsterest, String assetMInvestDomain, String assetMRateRank,
                             String location, String saleWay, String payInterestWay, String mortageRate,
                             Character activeFlag, String createBy, Date createDt, String updateBy,
                             Date updateDt, String trustStatus, String trustTypeWay, Integer requiredAmount,
                             Integer totalSaled, Date saleStartDate, Integer saleLimitedAmount,
                             String saleBy, Integer receivingAccount, String financeRequired, String financeAim,
                             String paySource, String riskControl, String assetMComment, String proAddtion, String trustMinInst) {
        this.assetMName = assetMName;
        this.assetMTimeline = assetMTimeline;
        // The parameter assetMCommsion fills commisionRate. A null argument replaces the 0.00
        // default.
        this.commisionRate = assetMCommsion;
        this.assetMPayInsterest = assetMPayInsterest;
        this.assetMInvestDomain = assetMInvestDomain;
        this.assetMRateRank = assetMRateRank;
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
        // The parameter assetMComment fills productComment.
        this.productComment = assetMComment;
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

    public List<ShopVO> getSaledShops() {
        return saledShops;
    }

    public void setSaledShops(List<ShopVO> saledShops) {
        this.saledShops = saledShops;
    }

    public Integer getAssetMId() {
        return assetMId;
    }

    public void setAssetMId(Integer assetMId) {
        this.assetMId = assetMId;
    }

    public String getAssetMName() {
        return assetMName;
    }

    public void setAssetMName(String assetMName) {
        this.assetMName = assetMName;
    }

    /**
     * Can still return null after the long constructor or the setter stores null, despite the 0
     * default.
     */
    public Integer getAssetMTimeline() {
        return assetMTimeline;
    }

    public void setAssetMTimeline(Integer assetMTimeline) {
        this.assetMTimeline = assetMTimeline;
    }

    public String getAssetMPayInsterest() {
        return assetMPayInsterest;
    }

    public void setAssetMPayInsterest(String assetMPayInsterest) {
        this.assetMPayInsterest = assetMPayInsterest;
    }

    public String getAssetMInvestDomain() {
        return assetMInvestDomain;
    }

    public void setAssetMInvestDomain(String assetMInvestDomain) {
        this.assetMInvestDomain = assetMInvestDomain;
    }

    public String getAssetMRateRank() {
        return assetMRateRank;
    }

    public void setAssetMRateRank(String assetMRateRank) {
        this.assetMRateRank = assetMRateRank;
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

    /**
     * Starts at 0. Nothing here computes it from requiredAmount and totalSaled, so all three must
     * be set consistently by the caller.
     */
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

    /**
     * The minimum purchase is kept as a string, so callers must parse it before comparing it with
     * numeric amounts.
     */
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
     * Returns the stored list itself, or null until it is set. Its entries are IncomeDescription
     * records whose amounts and rates are strings.
     */
    public List<IncomeDescription> getIncomeDescription() {
        return incomeDescription;
    }

    public void setIncomeDescription(List<IncomeDescription> incomeDescription) {
        this.incomeDescription = incomeDescription;
    }

    /**
     * The accessors drop the "is" prefix of the field, so JavaBeans-style tools see this property
     * as appointed.
     */
    public boolean isAppointed() {
        return isAppointed;
    }

    public void setAppointed(boolean appointed) {
        isAppointed = appointed;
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
     * The default 0.00 has scale 2, so equals against BigDecimal.ZERO is false. Compare with
     * compareTo instead, which returns 0 for the two.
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
     * Set only through setFullName. Neither constructor assigns it.
     */
    public String getFullName(){
        return this.fullName;
    }

    public void setFullName(String fullName){
        this.fullName = fullName;
    }
}
