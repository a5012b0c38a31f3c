/*
 * Checks coin type codes and looks up quick-recharge settings for a coin type in a JSON list
 * cached under KEY_COIN_CONFIGS_STATUS_LIST. getQuickRechargeStatus parses the cached body, parses
 * each entry's level field as a JSON document of its own, and builds a QuickRechargeStatusObj from
 * the entry whose type matches. Parsing goes through NBSGsonInstrumentation, since each Gson
 * instance here is a Gson.
 */
package com.quavitec.ag.a03.util;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quavitec.ag.a03.MyApplication;
import com.quavitec.ag.a03.data.QuickRechargeStatusObj;
import com.quavitec.ag.a03.data.response.LevelBean;
import com.quavitec.ag.a03.data.response.QueryScopeOfCoinResponse;

@NBSInstrumented
public class RechargeStatusUtils {

    /**
     * Three-digit codes are valid only as 100, 101 or 102. Longer codes are valid when their first
     * four digits are 1000, 1001 or 1002, e.g. 10015 passes and 10035 fails. Shorter codes fail,
     * and so do negatives such as -100.
     */
    public static boolean isValidCoinType(int coinType) {
        boolean isValid = false;
        String coinDecimal = String.valueOf(coinType);
        if (coinDecimal.length() == 3) {
            if (coinType == 102 || coinType == 101 || coinType == 100) {
                isValid = true;
            }
        } else if(coinDecimal.length() > 3) {
            String head4Str = coinDecimal.substring(0, 4);
            if(head4Str.equals("1000") || head4Str.equals("1001") || head4Str.equals("1002")) {
                isValid = true;
            }
        }
        return isValid;
    }

    public static QuickRechargeStatusObj getQuickRechargeStatus(int coinType) {
        String str = DataCache.getInstance(MyApplication.getInstance()).getString("KEY_COIN_CONFIGS_STATUS_LIST");
        Gson gson = new Gson();
        QueryScopeOfCoinResponse.BodyBean response = !(gson instanceof Gson)
                ? gson.fromJson(str, QueryScopeOfCoinResponse.BodyBean.class)
                : NBSGsonInstrumentation.fromJson(gson, str, QueryScopeOfCoinResponse.BodyBean.class);
        // A null body yields null rather than an empty result.
        if (response == null) {
            return null;
        } else {
            QuickRechargeStatusObj quickRecharge = null;
            for (QueryScopeOfCoinResponse.BodyBean.DataBean dataBean : response.getData()) {
                String level = dataBean.getLevel();
                Gson gson2 = new Gson();
                LevelBean levelBean = !(gson2 instanceof Gson)
                        ? gson2.fromJson(level, LevelBean.class)
                        : NBSGsonInstrumentation.fromJson(gson2, level, LevelBean.class);
                // Entries whose level does not parse to an object are skipped. With several
                // matches the last one wins, and the third constructor argument is always 0.
                if (levelBean != null && dataBean.getType().equals(String.valueOf(coinType))) {
                    quickRecharge = new QuickRechargeStatusObj(coinType, dataBean.getRemarks(), 0, levelBean.getSkillId(), levelBean.getConfigId());
                }
            }
            return quickRecharge;
        }
    }

}
