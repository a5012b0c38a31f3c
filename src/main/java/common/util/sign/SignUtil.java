/*
 * Signs a request by sorting the timestamp's characters and passing them, the random value and the
 * body to one lazily created SignCore.
 */
package common.util.sign;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

/**
 * @ClassName: SignUtil
 * @Description: 请求参数签名工具
 */

public class SignUtil {

    private static SignCore signCore;

    public static String sign(String timeStamp, String random, String body) {
        if (null == signCore) {
            signCore = new SignCore();
        }
        return signCore.getSign(sortChars(timeStamp), random, body);
    }

    private static String sortChars(String string) {
        String sorted = "";
        if (TextUtils.isEmpty(string)) {
            return sorted;
        }
        // Sorting by char value orders digits ascending, so "1720" becomes "0127", and null or
        // empty input gives an empty string.
        char[] ac = string.toCharArray();
        Arrays.sort(ac);
        sorted = new String(ac);
        Log.d("common_sign", sorted);
        return sorted;
    }
}
