/*
 * Groups the data for one home view: a shop header plus lists of P2P products, asset-management
 * products and trust products, each null until its setter runs. Unlike the other beans shown, it
 * does not implement Serializable.
 */
package com.zenravex.renrenlicaishi.bean;

import java.util.List;

/**
 * 主页信息VO
 */
public class HomeInfoVO {

	private ShopHeaderInfo shopHeaderInfo;
	private List<P2pVO> p2pvos;
	/**
	 * Each setter stores the caller's list reference rather than a copy.
	 */
	private List<AssetManagementVO> assetManagents;
    private List<ProductTrustVO> proTrust;

    public ShopHeaderInfo getShopHeaderInfo() {
        return shopHeaderInfo;
    }

    public void setShopHeaderInfo(ShopHeaderInfo shopHeaderInfo) {
        this.shopHeaderInfo = shopHeaderInfo;
    }

    public List<ProductTrustVO> getProTrust() {
        return proTrust;
    }

    public void setProTrust(List<ProductTrustVO> proTrust) {
        this.proTrust = proTrust;
    }

    public List<P2pVO> getP2pvos() {
        return p2pvos;
    }

    public void setP2pvos(List<P2pVO> p2pvos) {
        this.p2pvos = p2pvos;
    }

    public List<AssetManagementVO> getAssetManagents() {
        return assetManagents;
    }

    public void setAssetManagents(List<AssetManagementVO> assetManagents) {
        this.assetManagents = assetManagents;
    }
}
