package com.quavitec.ag.a03.data.request;

/**
 * Request of the quick charge state; the flag set to 1 asks for the exclusive live800 lines.
 */
public class QueryquickChargeStatusRequest extends BaseRequestObject {
    private Integer inclExclusiveConfig800;

    public Integer getInclExclusiveConfig800() {
        return inclExclusiveConfig800;
    }

    public void setInclExclusiveConfig800(Integer inclExclusiveConfig800) {
        this.inclExclusiveConfig800 = inclExclusiveConfig800;
    }
}
