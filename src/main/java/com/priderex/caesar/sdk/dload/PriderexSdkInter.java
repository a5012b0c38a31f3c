package com.priderex.caesar.sdk.dload;

import android.content.Context;
import android.webkit.WebView;

import com.priderex.caesar.sdk.EnumAccount;
import com.priderex.caesar.sdk.EnumUploadPolicy;
import com.priderex.caesar.sdk.PriderexBaseContext;
import com.priderex.caesar.sdk.PriderexDidCallback;

import java.util.Map;

/**
 * 给外部开发者调用的方法都在这个接口中
 */
public interface PriderexSdkInter {

    /**
     * 初始化方法
     *
     * @param context    接入APP的context
     * @param identifier APP ID
     */
    void init(Context context, String identifier, String publicKey, String bizApi, int mode);

    void generateDeviceId(final PriderexBaseContext pc, final String method, PriderexDidCallback callback);

    /**
     * 用来获取did
     */
    String getDeviceId();


    void getDeviceId(final PriderexBaseContext pc, PriderexDidCallback callback);

    /**
     * 获取版本
     */
    String getVersion();

    /**
     * 所有销毁操作都在这里
     */
    void destroy();

    void setWebview(final PriderexBaseContext context, WebView wv);

    String getScore();

    /**
     * 同步处理模式
     */
    int SYNCVERSION = 2;

    /**
     * 异步处理模式
     */
    int ASYNCVERSION = 1;


    /**
     * 开发者自行控制事件上传策略
     *
     * @param policy 上传策略
     */
    void setUploadPolicy(EnumUploadPolicy policy);

    /**
     * 用于设置调试模式
     *
     * @param enable
     */
    void setDebugMode(boolean enable);

    void onKillProcess();

    /**
     * 设置后台定时心跳间隔, 单位：毫秒
     *
     * @param milis
     */
    void setApplicationInterval(final long milis);

    /**
     * 设置失败后是否进行后台尝试
     *
     * @param enable
     */
    void setBgTry(boolean enable);


    /**
     * 统计自定义事件
     *
     * @param eventId 事件ID
     * @param params  事件的自定义参数
     */
    void trackCustomEvent(final String eventId, Map params);

    /**
     * 统计有持续时间的事件的开始动作
     *
     * @param eventId
     * @param dict
     */
    void trackCustomEventBegin(final String eventId, Map dict);

    /**
     * 统计有持续时间的事件的结束动作
     *
     * @param eventId
     * @param dict
     */
    void trackCustomEventEnd(final String eventId, Map dict);

    /**
     * 统计带有持续时间的事件
     *
     * @param duration 持续时间毫秒
     * @param eventId  事件ID
     * @param dict     事件的参数
     */
    void trackCustomKeyValueEventDuration(final long duration, final String eventId, Map dict);

    /**
     * 设置事件的批量上传数量设定，阈值超过则上传当前事件缓存
     *
     * @param count 缓存事件的数量阈值
     */
    void setBatchEventCount(int count);

    /**
     * 统计Activity的页面访问开始
     */
    void trackPageViewBegin(Context activityCtx);

    /**
     * 统计Activity的页面访问结束
     */
    void trackPageViewEnd(Context activityCtx);

    /**
     * 统计Fragment的页面访问开始
     */
    void trackPageViewBegin(String fragmentName);

    /**
     * 统计Fragment的页面访问结束
     */
    void trackPageViewEnd(String fragmentName);

    /**
     * 统计应用开始
     */
    void trackApplicationBegin();

    /**
     * 统计应用结束
     */
    void trackApplicationEnd();

    /**
     * 设置账号
     *
     * @param account
     * @param accountType
     */
    void setAccount(String account, EnumAccount accountType);


    void textFilter(String text, PriderexDidCallback callback);
}
