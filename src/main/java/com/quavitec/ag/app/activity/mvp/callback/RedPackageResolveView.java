/*
 * Callback for resolving a red package. Success delivers the response, and failure arrives either
 * with the response or with a plain message.
 */
package com.quavitec.ag.app.activity.mvp.callback;

import com.quavitec.ag.a03.data.response.ResolveRedPackageResponse;

public interface RedPackageResolveView extends BaseView{
     void onResolveSuccess(ResolveRedPackageResponse result);
     void onResolveFailure(ResolveRedPackageResponse result);
     void onResolveFailure(String message);
}
