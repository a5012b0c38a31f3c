/*
 * Describes the device by brand, model, system version and type, all as text; each value is stored
 * by its setter and returned unchanged, and fields left unset stay null.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request of the start-up info, describing the device.
 */
public class WelcomeRequest extends BaseRequestObject {
    private String deviceBrand;
    private String deviceModel;
    /**
     * Kept as a String, so version text is not parsed or compared here.
     */
    private String deviceSystemVersion;
    private String deviceType;

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceSystemVersion() {
        return deviceSystemVersion;
    }

    public void setDeviceSystemVersion(String deviceSystemVersion) {
        this.deviceSystemVersion = deviceSystemVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
