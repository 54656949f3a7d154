/*
 * Holds shared string codes compared against server data, user-facing message text, and two
 * integer codes. Most are final; the few that are not are noted where they are declared.
 */
package com.zenravex.renrenlicaishi.utils;

/**
 * <p>  常量 Constants </p>
 */
public class Constants {

    /**
     * The json2String methods in JsonUtils return this when parsing fails or the key is missing,
     * so callers compare against it to detect a bad response.
     */
    public static final String JSONERROR = "JsonError";
    public static final String SUCCESS = "SUCCESS";
    public static final String COMMANY_AGENTING = "P";//公司匹配
    public static final String FREE_AGENT = "F";//自由经纪人
    public static final String COMMANY_AGENT = "C";//公司人
    //公司下单类型
    public static final String DECLARATING = "APP_DELE";//代为申报
    /**
     * Same value as APPOINT_STATUS_DECLARE_SUCC, so an equality check against either constant also
     * matches the other.
     */
    public static final String UNPAID_COMMITION = "DECLARE_SUC";//申报成功，待收佣
    public static final String PAIED_COMMITION = "PAIED_COMMITION";
    public static final String PAIED_COMMITION_NO = "PAIED_COMMITION_NO";//申报未成功
    public static final String DELEGATE_DEC_YES = "DELEGATE_DEC_YES";//选择代为申报
    public static final String DELEGATE_DEC_NO = "DELEGATE_DEC_NO";//不代为申报

    //是否推送企业给业主
    public static final String DECLARE_VALIDATE = "DECLARE_VAL";//企业预约待申报
    public static final String ALREDY_EXISTED = "ALREDY_EXISTED";//该产品预约已存在
    public static final String WITHDRWED = "WITHDRWED";//该预约已存在
    public static final String WITHDRW_IN = "WITHDRW_IN";//意向预约
    public static final String WITHDRW_DN = "WITHDRW_DN";//已申报
    public static final String APPOINT_STATUS_INDECLARE = "IN_DECLARE";//申报
    public static final String APPOINT_STATUS_DECLARE_SUCC = "DECLARE_SUC";//申报成功
    public static final String APPOINT_STATUS_DECLARE_FAILURE = "DECLARE_FAI";//申报失败
    /**
     * APP_SUC and APP_FAI follow the same success and failure suffix pattern as DECLARE_SUC and
     * DECLARE_FAI.
     */
    public static final String APPOINT_STATUS_APP_SUCCESS = "APP_SUC";//匹配成功
    public static final String APPOINT_STATUS_APP_FAILURE = "APP_FAI";//匹配失败
    public static final String NO_DATA = "NO_DATA";//无数据

    //     公司佣金状态
    public static final String FROZEN_COMMITION = "FRO_COMM";//已收款待付款
    /**
     * PAID_COMM differs from PAIED_COMMITION above, so the two status codes are not
     * interchangeable.
     */
    public static final String PAID_COMMITION = "PAID_COMM";//已付佣金
    //下单排序
    public static final String ODERBY_COMM_HL = "COMM_HL";//返佣高低
    /**
     * Unlike ODERBY_COMM_HL, the value here is the constant name itself.
     */
    public static final String ODERBY_COMMTION_HL = "ODERBY_COMMTION_HL";
    public static final String ODERBY_TIME_LIMITED_SL = "TIME_SL";//锁定期限长短
    public static final String ODERBY_REQUIRE_AMOUNT = "REQ_AM_LH";//起投金额高低
    //     新品上市
    public static final String POST_COMM_PRE= "POST_COMM_PRE";//返佣预览
    /**
     * Its value differs from POST_COMM_PRE, so the two are separate codes even though they share a
     * comment.
     */
    public static final String POST_COMM_LATEST= "COMM_LATAST";//返佣预览
    //    网络错误提示
    public static final String NET_DISCONNECTED = "网络未连接，请检查网络";
    public static final String NET_ERROR = "网络错误，请重试";
    //    产品类别
    public static final String PADC_A = "PADC_A";
    public static final String PADC_B = "PADC_B";
    public static final String PADC_C = "PADC_C";
    public static final String PADC_D = "PADC_D";
    public static final String PADC_E = "PADC_E";
    public static final String PADC_F = "PADC_F";
    public static final String PADC_G = "PADC_G";
    //    产品状态
    public static final String PRO_IN_SALE = "PRO_IN_SALE";//在售
    public static final String PRO_PRE_SALE = "PRO_PRE_SALE";//待售
    public static final String PRO_SALE_OUT = "PRO_SALE_OUT";//停售
    //    产品平台
    public static final String PRO_TRUST = "PRO_TRUST";//信托
    public static final String PRO_P2P = "PRO_P2P";//P2P
    public static final String PRO_ASS_M = "PRO_ASS_M";//资管
    //    动态选择
    public static String HOME = "HOME";//首页
    public static String PLATFORM = "PRODUCT_PLATFORM";//平台
    public static String PERSONNAL = "PRODUCT_PERSONNAL";//人员
    public static final String PROSHOP = "PROSHOP";

    //    打开相机
    public static final int OS_CAMERA = 100;
    //    打开相册
    public static final int OS_PHOTO = 101;
    //    促销活动
    public static final String PROMANAGERADD = "PROMANAGERADD";// 增加
    public static final String PROMANAGERREDUCTION = "PROMANAGERREDUCTION";// 削减
    public static final String ACTION_PROCHANGE = "ACTION_PROCHANGE";
}
