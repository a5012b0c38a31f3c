/*
 * Immutable holder of one pay type's quick-recharge settings, filled once through the constructor
 * and never changed, since it has no setters.
 */
package com.quavitec.ag.a03.data;

/**
 * The quick-recharge (coin merchant) configuration that applies to one pay type.
 */
public class QuickRechargeStatusObj {
    private int coinType;
    private String remarks;
    private int status;
    private int skillId;
    private int configId;

    /**
     * Argument order matters: four of the five values are int, so swapping status, skillId and
     * configId still compiles.
     */
    public QuickRechargeStatusObj(int coinType, String remarks, int status, int skillId, int configId) {
        this.coinType = coinType;
        this.remarks = remarks;
        this.status = status;
        this.skillId = skillId;
        this.configId = configId;
    }

    public int getCoinType() {
        return coinType;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getStatus() {
        return status;
    }

    public int getSkillId() {
        return skillId;
    }

    public int getConfigId() {
        return configId;
    }
}
