/*
 * Carries the parameters of one purchase: product, amount and currency, the buying server and
 * role, cpOrderId and extra text. Every value is a string, and currency can be set but has no
 * getter in this class.
 */
package com.nortevan.bean;

/**
 * 支付参数
 */
public class GoatPay {
    private String skuId;

    /**
     * Kept as text, so a value such as "6.00" keeps its exact form, and nothing here checks that
     * it is a number.
     */
    private String amount;

    private String currency;

    private String serverId;

    private String serverName;

    private String roleId;

    private String roleName;

    private String cpOrderId;

    /**
     * Free text carried along with the purchase, with no format set by this class.
     */
    private String ext;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
