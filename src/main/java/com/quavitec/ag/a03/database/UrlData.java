package com.quavitec.ag.a03.database;

import org.litepal.crud.DataSupport;

/** The API base URL in use (url and its host, domain) and the address-service URL from welcome. */
public class UrlData extends DataSupport {
    private String url;
    private String domain;
    private String addrServiceUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAddrServiceUrl() {
        return addrServiceUrl;
    }

    public void setAddrServiceUrl(String addrServiceUrl) {
        this.addrServiceUrl = addrServiceUrl;
    }
}
