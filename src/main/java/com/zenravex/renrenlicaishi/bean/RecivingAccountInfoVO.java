/*
 * Carries one receiving account record (id, account name and number, deposit bank, active flag,
 * audit fields and remarks) through plain getters and setters, with no other logic.
 */
package com.zenravex.renrenlicaishi.bean;

import java.io.Serializable;
import java.util.Date;

public class RecivingAccountInfoVO implements Serializable {
	/**
	 * Fixed serialization version: deserializing data written with a different value fails with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private Integer recAccId;               //接收账户信息Id
    private String recAccName;             //账户名称
    private String recAccAcount;           //账户账号
    private String depositBank;         //开户银行
    /**
     * The no-argument constructor keeps the 'Y' default. The full constructor overwrites it, even
     * when passed null.
     */
    private Character activeFlag = 'Y';      //逻辑删除标志
    private String createBy;          //创建者
    private Date createDt;         //创建时间
    private String updateBy;          //更新者
    private Date updateDt;         //更新时间
    private String accountComments;  //账户备注
	public RecivingAccountInfoVO() {
		super();
	}
	public RecivingAccountInfoVO(String recAccName, String recAccAcount, String depositBank,
			Character activeFlag, String createBy, Date createDt, String updateBy, Date updateDt,
			String accountComments) {
		// recAccId is not a parameter, so it stays null until setRecAccId is called. Every other
		// field is assigned directly from its argument without checks.
		super();
		this.recAccName = recAccName;
		this.recAccAcount = recAccAcount;
		this.depositBank = depositBank;
		this.activeFlag = activeFlag;
		this.createBy = createBy;
		this.createDt = createDt;
		this.updateBy = updateBy;
		this.updateDt = updateDt;
		this.accountComments = accountComments;
	}
	public Integer getRecAccId() {
		return recAccId;
	}
	public void setRecAccId(Integer recAccId) {
		this.recAccId = recAccId;
	}
	public String getRecAccName() {
		return recAccName;
	}
	public void setRecAccName(String recAccName) {
		this.recAccName = recAccName;
	}
	public String getRecAccAcount() {
		return recAccAcount;
	}
	public void setRecAccAcount(String recAccAcount) {
		this.recAccAcount = recAccAcount;
	}
	public String getDepositBank() {
		return depositBank;
	}
	public void setDepositBank(String depositBank) {
		this.depositBank = depositBank;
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
	public String getAccountComments() {
		return accountComments;
	}
	public void setAccountComments(String accountComments) {
		this.accountComments = accountComments;
	}
}
