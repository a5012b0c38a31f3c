/*
 * Chooses the server addresses that statistics data goes to and builds trace ids. Each address
 * getter first uses the system property base and otherwise switches on the config's batch count,
 * 1, 2 or 3, returning an empty string for any other value. The config must already be set by
 * SkynetStatistics.init, or the lookup throws NullPointerException; generateTraceId reads the
 * product and app id from the same config.
 */
package com.valvonex.skynet.statistics.util;

import android.support.annotation.NonNull;

import com.valvonex.skynet.statistics.SkynetStatistics;

import java.util.Random;
import java.util.UUID;

public class StatisticsHelper {

    // Setting: when the system property a03.stats.url is set, every statistics address is on that
    // base instead of the environment's fixed host (runs and tests point it at this machine).
    private static String statsBase() {
        return System.getProperty("a03.stats.url");
    }

    public static
    @NonNull
    String getGatherUrl() {
        //切换开发、预发布、生产环境
        if (statsBase() != null) return statsBase() + "/data_gather_batch";
        // Other batch counts, including the default 0, fall through to the empty string below.
        switch (SkynetStatistics.getConfig().getBatchCount()) {
            case 1:
                return "http://10.66.72.97:8082/data_gather_batch";
            case 2:
                return "http://testgather.stats-test.example/data_gather_batch";
            case 3:
                return "https://gather.stats.example:9443/data_gather_batch";

        }
        return "";
    }

    public static
    @NonNull
    String getDeviceInfoUrl() {
        // Same selection as getGatherUrl, for the device info path.
        if (statsBase() != null) return statsBase() + "/retrieve_device_info";
        switch (SkynetStatistics.getConfig().getBatchCount()) {
            case 1:
                return "http://10.66.72.97:8082/retrieve_device_info";
            case 2:
                return "http://testgather.stats-test.example/retrieve_device_info";
            case 3:
                return "https://gather.stats.example:9443/retrieve_device_info";

        }
        return "";
    }


    public static
    @NonNull
    String getDidUrl() {
        // Same selection again for the device id path, whose hosts differ from those of the other
        // two getters.
        if (statsBase() != null) return statsBase() + "/did/";
        switch (SkynetStatistics.getConfig().getBatchCount()) {
            case 1:
                return "http://10.66.72.192:8080/did/";
            case 2:
                return "http://203.0.113.53/did/";
            case 3:
                return "https://sky.stats.example:9443/did/";

        }
        return "";
    }

    /**
     * 生成trace id
     *
     * @return [product id]_[platform]_[过程名]_[timestamp]_[randomstring]
     */
    public static String generateTraceId(String procedureName) {
        String productId = SkynetStatistics.getConfig().getProductId();
        String appId = SkynetStatistics.getConfig().getAppId();
        // split takes a regular expression, so the dot is escaped. Example: app id
        // com.example.p1xapp yields platform p1xapp; a null app id throws NullPointerException
        // here.
        String[] appIds = appId.split("\\.");
        String platform = appIds[appIds.length - 1];
        String timestamp = String.valueOf(System.currentTimeMillis());
        String randomString = generateRandomId();

        // Example: product p1 and procedure LoginProcedure give p1_p1xapp_LoginProcedure_,
        // followed by the millisecond time and the random id joined by an underscore.
        return productId + "_" + platform + "_" + procedureName + "_" + timestamp + "_" + randomString;
    }


    /**
     * 生成一串使用62进制,长度为11位的随机字符串
     */
    private static String generateRandomId() {
        char[] chars = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
                'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
                't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3',
                '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
                'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
                'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
        StringBuffer shortBuffer = new StringBuffer();
        Random random = new Random();
        String uuid = UUID.randomUUID().toString().replace("-", "");
        int number;

        // The 32 hex digits split into 8 groups of 4, each worth 0 to 65535 and mapped to a
        // character by modulo 62, the table length; for example, 00ff is 255, and 255 mod 62 is 7,
        // which gives h.
        for (int i = 0; i < 8; i++) {
            String str = uuid.substring(i * 4, i * 4 + 4);
            int x = Integer.parseInt(str, 16);
            shortBuffer.append(chars[x % 0x3E]);
        }

        //拼接3位随机数
        number = random.nextInt(899) + 100;
        shortBuffer.append(number);

        return shortBuffer.toString();
    }

}
