package com.quavitec.ag.a03.data.response;

import com.quavitec.ag.a03.data.OderObject;
import java.util.List;

/**
 * The latest deposit records of the account details page (title and amount of each).
 */
public class BQBanksResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<OderObject> data;

        public List<OderObject> getData() {
            return data;
        }
    }
}
