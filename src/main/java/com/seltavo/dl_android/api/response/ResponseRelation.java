/*
 * Wraps a single relation int under data. It is 0 when unset, the same value as in the sample, so
 * callers can't tell an absent field from an explicit 0.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

public class ResponseRelation extends BaseResponseBean {


    /**
     * code : 200
     * msg :
     * data : {"relation":0}
     */

    private RelationData data;

    public RelationData getData() {
        return data;
    }

    public static class RelationData {
        /**
         * relation : 0
         */

        private int relation;

        public int getRelation() {
            return relation;
        }

    }
}
