package com.quavitec.ag.a03.data.response;

/**
 * Answer of a favourite change; true means done.
 */
public class UpdateFavoriteResponse extends BaseResponseObject {
    private Boolean body;

    public Boolean getBody() {
        return body;
    }
}
