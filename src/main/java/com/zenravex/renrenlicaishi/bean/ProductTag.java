/*
 * Builds the fixed option lists for product filtering and sorting: product type, interest payment
 * method, sale method, investment term, investment domain and sort order. The constructor calls
 * each of the six setters with null. Each setter ignores its argument and replaces its field with
 * a newly built list of single-entry maps, so every new ProductTag holds the same six lists in the
 * same order. Each map pairs a key with a display label. In most entries the key is the label
 * itself, while product type, term and most sort entries use code keys. The getters hand out the
 * stored lists themselves.
 */
package com.zenravex.renrenlicaishi.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no caller-supplied state: every field's content comes from the hard-coded entries in the
 * setters.
 */
public class ProductTag {

	/**
	 * 产品类型
	 */
	private List<Map<String, Object>> productType = new ArrayList<>();


	/**
	 * Interest payment options, filled by setPayInterestWay with seven entries, the first being
	 * the 全部 (all) entry.
	 */
	private List<Map<String, Object>> payInterestWay = new ArrayList<>();

	/**
	 * 销售方式（销售额度）
	 */
	private List<Map<String, Object>> saleWay = new ArrayList<>();

	/**
	 * 投资期限
	 */
	private List<Map<String, Object>> investLimited = new ArrayList<>();

    /**
     * Code keys for the four term buckets built in setInvestLimited, mapped to the labels for up
     * to 12 months, 13 to 23 months, exactly 24 months and over 24 months.
     */
    private static final String LOW_12 = "LOW_12";
    private static final String H13_TO_23 = "H13_TO_23";
    private static final String EQ_24 = "EQ_24";
    private static final String LG_24 = "LG_24";

    /**
	 * 投资领域
	 */
	private List<Map<String, Object>> investDomain = new ArrayList<>();

	/**
	 * 排序
	 */
	private List<Map<String, Object>> orderType = new ArrayList<>();

	/**
	 * Calls every setter once so that all six lists are filled. The null arguments are never read,
	 * and the empty lists from the field declarations are replaced here.
	 */
	public ProductTag() {
		setPayInterestWay(null);
		setSaleWay(null);
		setProductType(null);
		setInvestDomain(null);
		setInvestLimited(null);
		setOrderType(null);
	}

	/**
	 * Replaces investLimited with five maps in list order: 全部 first, then the four term buckets
	 * keyed by the constants above. The argument is not used, so null, an empty list or a filled
	 * list all give the same result. A list obtained earlier from getInvestLimite stays the old
	 * instance.
	 */
	public void setInvestLimited(List<Map<String, Object>> investLimited) {

	    // Each entry is its own one-key HashMap, so a list element carries both code and label;
	    // for example, the second element maps LOW_12 to 12个月以内.
	    Map<String, Object> investLimited0 = new HashMap<String, Object>() {
			{
				put("全部", "全部");
			}
		};
		Map<String, Object> investLimited1 = new HashMap<String, Object>() {
			{
				put(LOW_12, "12个月以内");
			}
		};
        Map<String, Object> investLimited2 = new HashMap<String, Object>() {
            {
                put(H13_TO_23, "13-23个月");
            }
        };
        Map<String, Object> investLimited3 = new HashMap<String, Object>() {
            {
                put(EQ_24, "24个月");
            }
        };
        Map<String, Object> investLimited4 = new HashMap<String, Object>() {
            {
                put(LG_24, "24个月以上");
            }
        };
		// Insertion order here is the order callers see, so reordering these add calls reorders
		// the options.
		List<Map<String, Object>> res = new ArrayList<>();
		res.add(investLimited0);
        res.add(investLimited1);
        res.add(investLimited2);
        res.add(investLimited3);
        res.add(investLimited4);
        this.investLimited = res;
	}

	/**
	 * Builds five sale method entries whose key and label are the same text. The argument is
	 * ignored, and each call replaces the field with a new list.
	 */
	public void setSaleWay(List<Map<String, Object>> saleWay) {
		Map<String, Object> saleWay0 = new HashMap<String, Object>() {
			{
				put("全部", "全部");
			}
		};
		Map<String, Object> saleWay1 = new HashMap<String, Object>() {
			{
				put("小额畅达", "小额畅达");
			}
		};
		Map<String, Object> saleWay2 = new HashMap<String, Object>() {
			{
				put("已配出小额", "已配出小额");
			}
		};
		Map<String, Object> saleWay3 = new HashMap<String, Object>() {
			{
				put("严格配比", "严格配比");
			}
		};
		Map<String, Object> saleWay4 = new HashMap<String, Object>() {
			{
				put("全大额", "全大额");
			}
		};
		List<Map<String, Object>> res = new ArrayList<>();
		res.add(saleWay0);
		res.add(saleWay1);
		res.add(saleWay2);
		res.add(saleWay3);
		res.add(saleWay4);
		this.saleWay = res;
	}

	/**
	 * Builds three code-keyed product type entries. Unlike the sale, term, interest and domain
	 * lists, it has no 全部 entry at index 0.
	 */
	public void setProductType(List<Map<String, Object>> productType) {
		Map<String, Object> productType0 = new HashMap<String, Object>() {
			{
				put("PRO_TRUST", "信托");
			}
		};
		Map<String, Object> productType1= new HashMap<String, Object>() {
			{
				put("PRO_ASS_M", "资管");
			}
		};
		Map<String, Object> productType2 = new HashMap<String, Object>() {
			{
				put("PRO_P2P", "小额理财");
			}
		};
		List<Map<String, Object>> res = new ArrayList<>();
		res.add(productType0);
		res.add(productType1);
		res.add(productType2);
		this.productType = res;
	}

	/**
	 * Builds seven interest payment entries with identical key and label, running from 全部 to 其他.
	 * The argument is ignored.
	 */
	public void setPayInterestWay(List<Map<String, Object>> payInterestWay) {

		Map<String, Object> payInterestWay0 = new HashMap<String, Object>() {
			{
				put("全部", "全部");
			}
		};
		Map<String, Object> payInterestWay1 = new HashMap<String, Object>() {
			{
				put("按月付息", "按月付息");
			}
		};
		Map<String, Object> payInterestWay2 = new HashMap<String, Object>() {
			{
				put("按季付息", "按季付息");
			}
		};
		Map<String, Object> payInterestWay3 = new HashMap<String, Object>() {
			{
				put("半年付息", "半年付息");
			}
		};
		Map<String, Object> payInterestWay4 = new HashMap<String, Object>() {
			{
				put("按年付息", "按年付息");
			}
		};
		Map<String, Object> payInterestWay5 = new HashMap<String, Object>() {
			{
				put("到期付息", "到期付息");
			}
		};
		Map<String, Object> payInterestWay6 = new HashMap<String, Object>() {
			{
				put("其他", "其他");
			}
		};
		List<Map<String, Object>> res = new ArrayList<>();
		res.add(payInterestWay0);
		res.add(payInterestWay1);
		res.add(payInterestWay2);
		res.add(payInterestWay3);
		res.add(payInterestWay4);
		res.add(payInterestWay5);
		res.add(payInterestWay6);
		this.payInterestWay = res;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it are seen by later calls until
	 * setInvestDomain rebuilds the field.
	 */
	public List<Map<String, Object>> getInvestDomain() {
		return investDomain;
	}

	/**
	 * Builds seven investment domain entries with key equal to label, with 全部 first and 其他 last.
	 * The argument is ignored.
	 */
	public void setInvestDomain(List<Map<String, Object>> investDomain) {
		Map<String, Object> investDomain0 = new HashMap<String, Object>() {
			{
				put("全部", "全部");
			}
		};
		Map<String, Object> investDomain1 = new HashMap<String, Object>() {
			{
				put("工商企业", "工商企业");
			}
		};
		Map<String, Object> investDomain2 = new HashMap<String, Object>() {
			{
				put("金融市场", "金融市场");
			}
		};
		Map<String, Object> investDomain3 = new HashMap<String, Object>() {
			{
				put("基础设施", "基础设施");
			}
		};
		Map<String, Object> investDomain4 = new HashMap<String, Object>() {
			{
				put("房地产", "房地产");
			}
		};
		Map<String, Object> investDomain5 = new HashMap<String, Object>() {
			{
				put("资金池", "资金池");
			}
		};
		Map<String, Object> investDomain6 = new HashMap<String, Object>() {
			{
				put("其他", "其他");
			}
		};
		List<Map<String, Object>> res = new ArrayList<>();
		res.add(investDomain0);
		res.add(investDomain1);
		res.add(investDomain2);
		res.add(investDomain3);
		res.add(investDomain4);
		res.add(investDomain5);
		res.add(investDomain6);
		this.investDomain = res;
	}

	public List<Map<String, Object>> getOrderType() {
		return orderType;
	}

	/**
	 * Builds five sort options. The first, 默认排序, uses its label as key; the rest use code keys,
	 * for example COMM_HL for expected return from high to low.
	 */
	public void setOrderType(List<Map<String, Object>> orderType) {
	    Map<String, Object> orderType0 = new HashMap<String, Object>() {
			{
				put("默认排序", "默认排序");
			}
		};
		Map<String, Object> orderType1 = new HashMap<String, Object>() {
			{
				put("ODERBY_COMMTION_HL", "返佣比例从高到低");
			}
		};
		Map<String, Object> orderType2 = new HashMap<String, Object>() {
			{
				put("COMM_HL", "预期收益从高到低");
			}
		};
		Map<String, Object> orderType3 = new HashMap<String, Object>() {
			{
				put("TIME_SL", "投资期从短到长");
			}
		};
		Map<String, Object> orderType4= new HashMap<String, Object>() {
			{
				put("REQ_AM_LH", "起投金额低到高");
			}
		};
		List<Map<String, Object>> res = new ArrayList<>();
		res.add(orderType0);
		res.add(orderType1);
		res.add(orderType2);
		res.add(orderType3);
		res.add(orderType4);
		this.orderType = res;
	}

	public List<Map<String, Object>> getPayInterestWay() {
		return payInterestWay;
	}

	public List<Map<String, Object>> getProductType() {
		return productType;
	}

	/**
	 * Returns the investLimited field built by setInvestLimited. The accessor callers must use is
	 * named getInvestLimite.
	 */
	public List<Map<String, Object>> getInvestLimite() {
		return investLimited;
	}

	public List<Map<String, Object>> getSaleWay() {
		return saleWay;
	}
}
