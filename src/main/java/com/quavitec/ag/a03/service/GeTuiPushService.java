package com.quavitec.ag.a03.service;

import com.igexin.sdk.PushService;

/**
 * 个推的推送服务
 */
public class GeTuiPushService extends PushService {
}
