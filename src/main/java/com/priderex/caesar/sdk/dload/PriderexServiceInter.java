package com.priderex.caesar.sdk.dload;

import android.content.Context;

/**
 * Written for this project (the priderex SDK's public types are not in the tree): the background
 * service part of the dynamically loaded SDK (com.priderex.caesar.sdk.impl.PriderexServiceInterImpl
 * in the dex asset), driven by DynamicSdkService's lifecycle.
 */
public interface PriderexServiceInter {
    void onCreate(Context context);

    void onStartCommand();

    void onDestroy();
}
