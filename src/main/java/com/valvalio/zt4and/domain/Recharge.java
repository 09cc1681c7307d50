/*
 * Recharge record that pairs a top-up card (number, city, face value, gift flag, supported
 * network, password and a shown value) with the details of the number being recharged (system,
 * brand, network type, province, city). It is built empty and filled through setters, or all at
 * once with the twelve-argument constructor. Every field is a plain String with no checks.
 */
package com.valvalio.zt4and.domain;

public class Recharge {
    /**
     * Field names start with capitals, so setters and the constructor assign them without "this.";
     * the lower-case parameters never shadow them.
     */
    private String CrdNum;	//充值卡卡号
    private String CrdCity;	//充值卡所属地市
    private String CrdValue; //充值卡面值
    private String CrdIsGift; //是否赠费卡
    private String CrdNet;	//充值卡支持网络制式
    /**
     * Kept as a plain String and returned unchanged by getCrdPasswd.
     */
    private String CrdPasswd;	//充值卡密码
    /**
     * Stored separately from CrdValue; nothing in this class derives one from the other, so the
     * two can disagree if only one is set.
     */
    private String CrdValue_show;
    //接入号码的信息
    private String AccSystem;   //接入号码系统标识
    private String AccBrandCode; //接入号码品牌
    private String AccBaseType; //接入号码网络类型
    private String AccProvince; //接入号码所属省
    private String AccCity;         //接入号码所属地市
    /**
     * Leaves all twelve fields null.
     */
    public Recharge(){}
    
    /**
     * The parameter order is not the field declaration order. It runs crdValue, crdCity,
     * crdValue_show, crdPasswd, accCity, crdIsGift, accBrandCode, accProvince, accBaseType,
     * crdNet, crdNum, accSystem. All are String, so an argument list written in field order
     * compiles but misplaces values.
     */
    public Recharge(String crdValue, String crdCity, String crdValue_show, String crdPasswd, String accCity,
            String crdIsGift, String accBrandCode, String accProvince, String accBaseType, String crdNet, String crdNum,
            String accSystem) {
        super();
        CrdValue = crdValue;
        CrdCity = crdCity;
        CrdValue_show = crdValue_show;
        CrdPasswd = crdPasswd;
        AccCity = accCity;
        CrdIsGift = crdIsGift;
        AccBrandCode = accBrandCode;
        AccProvince = accProvince;
        AccBaseType = accBaseType;
        CrdNet = crdNet;
        CrdNum = crdNum;
        AccSystem = accSystem;
    }
    public String getCrdValue() {
        return CrdValue;
    }
    public void setCrdValue(String crdValue) {
        CrdValue = crdValue;
    }
    public String getCrdCity() {
        return CrdCity;
    }
    public void setCrdCity(String crdCity) {
        CrdCity = crdCity;
    }
    public String getCrdValue_show() {
        return CrdValue_show;
    }
    public void setCrdValue_show(String crdValue_show) {
        CrdValue_show = crdValue_show;
    }
    public String getCrdPasswd() {
        return CrdPasswd;
    }
    public void setCrdPasswd(String crdPasswd) {
        CrdPasswd = crdPasswd;
    }
    public String getAccCity() {
        return AccCity;
    }
    public void setAccCity(String accCity) {
        AccCity = accCity;
    }
    public String getCrdIsGift() {
        return CrdIsGift;
    }
    public void setCrdIsGift(String crdIsGift) {
        CrdIsGift = crdIsGift;
    }
    public String getAccBrandCode() {
        return AccBrandCode;
    }
    public void setAccBrandCode(String accBrandCode) {
        AccBrandCode = accBrandCode;
    }
    public String getAccProvince() {
        return AccProvince;
    }
    public void setAccProvince(String accProvince) {
        AccProvince = accProvince;
    }
    public String getAccBaseType() {
        return AccBaseType;
    }
    public void setAccBaseType(String accBaseType) {
        AccBaseType = accBaseType;
    }
    public String getCrdNet() {
        return CrdNet;
    }
    public void setCrdNet(String crdNet) {
        CrdNet = crdNet;
    }
    public String getCrdNum() {
        return CrdNum;
    }
    public void setCrdNum(String crdNum) {
        CrdNum = crdNum;
    }
    public String getAccSystem() {
        return AccSystem;
    }
    public void setAccSystem(String accSystem) {
        AccSystem = accSystem;
    }
}
