package com.quavitec.ag.a03.database;

import org.litepal.crud.DataSupport;

/** Version of the H5 bundle unpacked under AppUtil.cacheDirectory/web. */
public class H5Version extends DataSupport {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
