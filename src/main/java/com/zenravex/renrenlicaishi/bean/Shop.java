/*
 * Mutable holder for one shop record: two int ids, an active flag, creator and updater audit
 * fields, product and appointment amounts, and a nested header entity with owner details. Dates
 * and amounts are plain Strings, so no parsing or formatting happens here. The shop and its nested
 * header are filled separately through setters and read back through getters.
 */
package com.zenravex.renrenlicaishi.bean;

public class Shop { //商家
    /**
     * Both ids are primitives, so an unset id reads as 0 and cannot be told apart from a real 0.
     */
    private int         shopId;
    private int         userId;
    private String      activeFlag;
    private String      createBy;
    /**
     * The date fields are Strings: whatever text is set is returned unchanged, with no date
     * checks.
     */
    private String      createDt;
    private String      updateBy;
    private String      updateDt;
    /**
     * The amounts are Strings as well, so callers must parse them before doing any arithmetic.
     */
    private String      productAmount;
    private String      appAmount;
    /**
     * Stays null until setShopHeaderInfo is called, so getShopHeaderInfo can return null.
     */
    private ShopHeaderInfoEntity shopHeaderInfo;
    public void setShopId(int shopId) {
        this.shopId = shopId;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }
    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }
    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }
    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }
    public void setUpdateDt(String updateDt) {
        this.updateDt = updateDt;
    }
    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }
    public void setAppAmount(String appAmount) {
        this.appAmount = appAmount;
    }
    /**
     * Stores the caller's reference, so later changes to that entity are visible through this
     * Shop.
     */
    public void setShopHeaderInfo(ShopHeaderInfoEntity shopHeaderInfo) {
        this.shopHeaderInfo = shopHeaderInfo;
    }
    public int getShopId() {
        return shopId;
    }
    public int getUserId() {
        return userId;
    }
    public String getActiveFlag() {
        return activeFlag;
    }
    public String getCreateBy() {
        return createBy;
    }
    public String getCreateDt() {
        return createDt;
    }
    public String getUpdateBy() {
        return updateBy;
    }
    public String getUpdateDt() {
        return updateDt;
    }
    public String getProductAmount() {
        return productAmount;
    }
    public String getAppAmount() {
        return appAmount;
    }
    public ShopHeaderInfoEntity getShopHeaderInfo() {
        return shopHeaderInfo;
    }

    /**
     * Static nested, so it can be created without a Shop instance. Its isVerified is a String,
     * while ShopHeaderInfo keeps the same flag as a Character.
     */
    public static class ShopHeaderInfoEntity {
        private String ownerName;
        private String isVerified;
        private String photoUrl;
        private String shopDesc;
        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }
        public void setIsVerified(String isVerified) {
            this.isVerified = isVerified;
        }
        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
        public void setShopDesc(String shopDesc) {
            this.shopDesc = shopDesc;
        }
        public String getOwnerName() {
            return ownerName;
        }
        public String getIsVerified() {
            return isVerified;
        }
        public String getPhotoUrl() {
            return photoUrl;
        }
        public String getShopDesc() {
            return shopDesc;
        }

    }
}
