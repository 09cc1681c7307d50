/*
 * Optional-package record of sixteen strings with getters and setters. Its field names largely
 * match GuoJi's (region codes, changeFlag, product identity, type, class, brand, tags, status,
 * proOrderStautus), and it adds activeTime and inactiveTime. No constructor is declared, so
 * instances come only from the implicit no-argument constructor with every field null, and callers
 * must fill each value through its setter. Nothing here converts to or from GuoJi or checks any
 * value.
 */
package com.valvalio.zt4and.domain;

/**
 * 可选包的数据
 * 
 * 
 */
public class OptionalPackModel {
    //地市ID
    private String areaCode;
    //权限标识
    private String changeFlag;
    //省份 id
    private String provinceCode;
    //产品分类
    private String productClass;
    //失效时间
    private String inactiveTime;
    //产品ID
    private String  productId;
    //产品名字
    private String productName;
    //产品类型
    private String  productType;
    //订购状态
    private String  proOrderStautus;
    //描述
    private String productDesc;
    //详情
    private String productDetail;
    //服务类型
    private String svcType;
    //产品品牌
    private String productBrand;
    //标签
    private String ProductTagMaps;
    //产品状态
    private String productStatus;
    //生效时间
    private String activeTime;

	/**
	 * Returns null if setAreaCode has not been called, because no field has an initializer.
	 */
	public String getAreaCode() {
        return areaCode;
    }
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
    public String getChangeFlag() {
        return changeFlag;
    }
    public void setChangeFlag(String changeFlag) {
        this.changeFlag = changeFlag;
    }
    public String getProvinceCode() {
        return provinceCode;
    }
    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
    public String getProductClass() {
        return productClass;
    }
    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }
    /**
     * Times are kept as plain strings. No format is parsed or enforced, and nothing here checks
     * that inactiveTime comes after activeTime.
     */
    public String getInactiveTime() {
        return inactiveTime;
    }
    public void setInactiveTime(String inactiveTime) {
        this.inactiveTime = inactiveTime;
    }
    public String getProductId() {
        return productId;
    }
    public void setProductId(String productId) {
        this.productId = productId;
    }
    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
    public String getProductType() {
        return productType;
    }
    public void setProductType(String productType) {
        this.productType = productType;
    }
    /**
     * The accessor names keep the same spelling as GuoJi's, so code that handles both types can
     * call methods with the same names.
     */
    public String getProOrderStautus() {
        return proOrderStautus;
    }
    public void setProOrderStautus(String proOrderStautus) {
        this.proOrderStautus = proOrderStautus;
    }
    public String getProductDesc() {
        return productDesc;
    }
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }
    public String getProductDetail() {
        return productDetail;
    }
    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }
    public String getSvcType() {
        return svcType;
    }
    public void setSvcType(String svcType) {
        this.svcType = svcType;
    }
    public String getProductBrand() {
        return productBrand;
    }
    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }
    /**
     * Backed by the capitalized field ProductTagMaps; the getter and setter names still use the
     * usual lower-case-based form.
     */
    public String getProductTagMaps() {
        return ProductTagMaps;
    }
    /**
     * The assignment works without "this." because the field's capital P keeps it apart from the
     * lower-case parameter.
     */
    public void setProductTagMaps(String productTagMaps) {
        ProductTagMaps = productTagMaps;
    }
    public String getProductStatus() {
        return productStatus;
    }
    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }
	/**
	 * Declared last and set independently of inactiveTime; a caller that needs both must set both.
	 */
	public String getActiveTime() {
		return activeTime;
	}
	public void setActiveTime(String activeTime) {
		this.activeTime = activeTime;
	}
	
}
