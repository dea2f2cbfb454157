/*
 * Wraps a BonusData payload holding a float cash amount and an int score.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

public class ResponseBonus extends BaseResponseBean{

    private BonusData data;

    public BonusData getData() {
        // Returns data as held, which may be null; no default is substituted.
        return data;
    }

    public static class BonusData{
        private float cash;
        private int score;

        public int getScore() {
            return score;
        }

        public float getCash() {
            return cash;
        }
    }

}
