/*
 * Wraps a native signing function from sign-lib, loaded at class initialisation.
 */
package common.util.sign;

/**
 * @ClassName: SignCore
 * @Description: 请求参数签名核心（native实现）
 */
public class SignCore {

    static {
        System.loadLibrary("sign-lib");
    }

    public native String getSign(String time, String requestId, String requestBody);
}
