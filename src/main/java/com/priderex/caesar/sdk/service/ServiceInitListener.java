/*
 * Callback that wires the loaded service implementation into DynamicSdkService. Only service
 * success does anything. SDK success and failure are ignored, so on failure the service keeps a
 * null serviceInter and skips its lifecycle forwarding.
 */
package com.priderex.caesar.sdk.service;

import com.priderex.caesar.sdk.dload.PriderexDloadController;
import com.priderex.caesar.sdk.dload.PriderexSdkInter;
import com.priderex.caesar.sdk.dload.PriderexServiceInter;

final class ServiceInitListener implements PriderexDloadController.SDKInitListener {
    private DynamicSdkService service;

    ServiceInitListener(DynamicSdkService ser) {
        this.service = ser;
    }

    @Override
    public final void onLoadSdkSuccess(PriderexSdkInter param) {

    }


    @Override
    public final void onLoadServiceSuccess(PriderexServiceInter serviceInter) {
        // Writes straight into the service's package-private field that onCreate checks right
        // after the load call.
        service.serviceInter = serviceInter;

    }

    @Override
    public final void onFail(String error) {

    }
}
