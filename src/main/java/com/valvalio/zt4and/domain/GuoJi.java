/*
 * Serializable product record with seventeen string fields covering region codes, a permission
 * flag, product identity, type, class, brand, tags, status and order status. It is built either
 * empty and filled through setters, or all at once through the seventeen-argument constructor. No
 * method reads or checks one field against another, so any rule about valid codes or statuses
 * lives with the callers. Because it implements Serializable and every field is a String, the
 * whole object can go through Java serialization without extra handling.
 */
package com.valvalio.zt4and.domain;

import java.io.Serializable;

/**
 * 国际产品模型
 * 
 * 
 */
public class GuoJi  implements Serializable {
	/**
	 * Set only through its setter or the full constructor; nothing in this class reads it or
	 * derives it from another field.
	 */
	private String unsubscribeSubsPoind;
	private String areaCode;					//地市节点	
	private String changeFlag;					//权限标识
	private String provinceCode;				//省节点	
	private String statusTimeName;
	private String  productClass;				//产品分类
	private String  timeVaule;
	private String productId;					//订购产品ID
	private String productType;					//产品类型
	private String productDesc;					//产品描述
	private String proOrderStautus;				//订购状态
	private String  productDetail;				//详情
	private String svcType;						//服务类型
	private String productBrand;				//产品品牌
	/**
	 * Unlike every other field, this name starts with a capital letter. That is why its setter and
	 * the constructor assign it without "this.": the parameter productTagMaps differs in case, so
	 * it does not shadow the field.
	 */
	private String ProductTagMaps;				//产品标签
	private String productStatus;				//产品状态
	private String  productName;
	
	/**
	 * Leaves every field null, so getters return null until the matching setter has run.
	 */
	public GuoJi() {
	};

	public String getUnsubscribeSubsPoind() {
		return unsubscribeSubsPoind;
	}

	public void setUnsubscribeSubsPoind(String unsubscribeSubsPoind) {
		this.unsubscribeSubsPoind = unsubscribeSubsPoind;
	}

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

	public String getStatusTimeName() {
		return statusTimeName;
	}

	public void setStatusTimeName(String statusTimeName) {
		this.statusTimeName = statusTimeName;
	}

	public String getProductClass() {
		return productClass;
	}

	public void setProductClass(String productClass) {
		this.productClass = productClass;
	}

	public String getTimeVaule() {
		return timeVaule;
	}

	public void setTimeVaule(String timeVaule) {
		this.timeVaule = timeVaule;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getProOrderStautus() {
		return proOrderStautus;
	}

	public void setProOrderStautus(String proOrderStautus) {
		this.proOrderStautus = proOrderStautus;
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

	public String getProductTagMaps() {
		return ProductTagMaps;
	}

	public void setProductTagMaps(String productTagMaps) {
		ProductTagMaps = productTagMaps;
	}

	public String getProductStatus() {
		return productStatus;
	}

	public void setProductStatus(String productStatus) {
		this.productStatus = productStatus;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * Parameters follow the field declaration order exactly, from unsubscribeSubsPoind down to
	 * productName. All seventeen are String, so two swapped arguments compile without error and
	 * store values in the wrong fields; when adding a field, keep this list in the same order as
	 * the declarations.
	 */
	public GuoJi(String unsubscribeSubsPoind, String areaCode, String changeFlag, String provinceCode,
			String statusTimeName, String productClass, String timeVaule, String productId, String productType,
			String productDesc, String proOrderStautus, String productDetail, String svcType, String productBrand,
			String productTagMaps, String productStatus, String productName) {
		super();
		this.unsubscribeSubsPoind = unsubscribeSubsPoind;
		this.areaCode = areaCode;
		this.changeFlag = changeFlag;
		this.provinceCode = provinceCode;
		this.statusTimeName = statusTimeName;
		this.productClass = productClass;
		this.timeVaule = timeVaule;
		this.productId = productId;
		this.productType = productType;
		this.productDesc = productDesc;
		this.proOrderStautus = proOrderStautus;
		this.productDetail = productDetail;
		this.svcType = svcType;
		this.productBrand = productBrand;
		// No "this." is needed here because the field's capitalized name is not hidden by the
		// lower-case parameter.
		ProductTagMaps = productTagMaps;
		this.productStatus = productStatus;
		this.productName = productName;
	}
	
}
