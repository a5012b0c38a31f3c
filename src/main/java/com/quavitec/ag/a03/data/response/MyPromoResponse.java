/*
 * Wraps the promotions as a PromoObj list under body.myPromoList; a missing list stays null rather
 * than empty, so check it before iterating.
 */
package com.quavitec.ag.a03.data.response;

import com.quavitec.ag.a03.data.PromoObj;
import java.util.List;

/**
 * The promotions of "my promotions".
 */
public class MyPromoResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<PromoObj> myPromoList;

        public List<PromoObj> getMyPromoList() {
            return myPromoList;
        }
    }
}
