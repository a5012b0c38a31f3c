/*
 * Plain holder for four values: starLevel and depositLevel as strings, configId and skillId as
 * ints, each read and written through accessors.
 */
package com.quavitec.ag.a03.data.response;

/**
 * <p> 会员等级职称</p>
 */

public class LevelBean {

    private String starLevel;

    private String depositLevel;

    /**
     * The int fields read 0 when never set, while the two string fields stay null.
     */
    private int configId;

    private int skillId;

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    public String getDepositLevel() {
        return depositLevel;
    }

    public void setDepositLevel(String depositLevel) {
        this.depositLevel = depositLevel;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }
}
