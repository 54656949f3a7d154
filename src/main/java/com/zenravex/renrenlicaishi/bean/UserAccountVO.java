/*
 * Holds a user's commission account summary as strings, so amounts reach the screen exactly as
 * received with no number parsing or rounding. There are no setters, so nothing in the class
 * changes the values after creation.
 */
package com.zenravex.renrenlicaishi.bean;

/**
 * 我的佣金账户概况，金额均为字符串
 */
public class UserAccountVO {
    private String accountId;
    private String banlance;            //可提现余额
    private String yesterdayEvaluate;   //昨日预估
    private String thisMonEvaluate;     //本月预估
    private String commissionToPay;     //待结佣金
    private String commissionPaid;      //已结佣金

    public String getAccountId() {
        return accountId;
    }

    public String getBanlance() {
        return banlance;
    }

    public String getYesterdayEvaluate() {
        return yesterdayEvaluate;
    }

    public String getThisMonEvaluate() {
        return thisMonEvaluate;
    }

    public String getCommissionToPay() {
        return commissionToPay;
    }

    public String getCommissionPaid() {
        return commissionPaid;
    }
}
