/*
 * Builds the statistics config. createBuilder records the application statically and returns a
 * builder whose setters write straight into one config instance, which build hands back. The app
 * id is derived from both the product name and the product id, so setProductName has to be called
 * before setProductId.
 */
package com.valvonex.skynet.statistics.config;

import android.app.Application;
import android.text.TextUtils;

import com.valvonex.skynet.statistics.models.StatisticsUserModel;

public class StatisticsConfig extends BaseStatisticsConfig {
    /**
     * Package-private so that configs are obtained through createBuilder.
     */
    StatisticsConfig() {
    }

    public static Builder createBuilder(Application application) {
        StatisticsConfig.application = application;
        return new Builder();
    }

    public static class Builder {
        private StatisticsConfig config = new StatisticsConfig();

        /**
         * Only stores the name; it takes effect when setProductId builds the app id, so calling it
         * after setProductId leaves the app id unchanged.
         */
        public Builder setProductName(String productName) {
            //appid 不合法，appid规则为 <前缀>{product_id}{自定義字段}{pc/app/h5}
            //SDK已经定义好了前面和后面的字串，只需要填写自定义的部分就好
            if (TextUtils.isEmpty(productName) || productName.startsWith("com.example.")) {
                throw new RuntimeException("appid不合法，appid规则为 com.example.{product_id}{自定義字段}{pc/app/h5}, SDK已经定义好了前面和后面的字串，只需要填写自定义的部分就好");
            }

            this.productName = productName;
            return this;
        }

        private String productName;

        /**
         * Example: product name x followed by product id p1 gives app id com.example.p1xapp. If no
         * name was set, the string null is concatenated in its place.
         */
        public Builder setProductId(String productId) {
            config.setProductId(productId);
            config.setAppId("com.example." + productId + productName + "app");
            return this;
        }

        public Builder setUserModel(StatisticsUserModel userModel) {
            config.setUserModel(userModel);
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.setAppKey(appKey);
            return this;
        }

        public Builder setDeviceToken(String deviceToken) {
            config.setDeviceToken(deviceToken);
            return this;
        }


        public Builder setSessionTimeout(long timeout) {
            config.setSessionTimeout(timeout);
            return this;
        }

        public Builder setReportEnabled(boolean reportEnabled) {
            config.setReportEnabled(reportEnabled);
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            config.setLogLevel(logLevel);
            return this;
        }

        public Builder setBatchCount(int batchCount) {
            config.setBatchCount(batchCount);
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            config.setDebugMode(debugMode);
            return this;
        }

        public Builder setUserId(String userId) {
            config.setUserId(userId);
            return this;
        }

        public Builder setSessionToken(String token) {
            config.setSessionToken(token);
            return this;
        }


        /**
         * Returns the same instance every time, so setters called after build still change the
         * config that was already returned.
         */
        public StatisticsConfig build() {
            return this.config;
        }
    }
}
