/*
 * Wraps an income summary: IncomeListData holds balance, score and cash totals plus two histories,
 * a list of ScoreBean entries and a list of BalanceBean entries. Both bean types implement
 * Serializable, so single entries can go through Java serialization; their string getters return
 * "" for null.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseIncomeList extends BaseResponseBean {

    private IncomeListData data;

    public IncomeListData getData() {
        return data;
    }

    public static class IncomeListData{

        private ArrayList<ScoreBean> scoreList;
        private ArrayList<BalanceBean> balanceList;
        /**
         * balance, cash_total and score_cash_yesterday are floats, while the score values are
         * ints.
         */
        private float balance;
        private int score,score_total,score_yesterday;
        private float cash_total,score_cash_yesterday;

        public int getScore_yesterday() {
            return score_yesterday;
        }

        public float getScore_cash_yesterday() {
            return score_cash_yesterday;
        }

        public int getScore_total() {
            return score_total;
        }

        public float getBalance() {
            return balance;
        }

        public float getCash_total() {
            return cash_total;
        }

        public int getScore() {
            return score;
        }

        public ArrayList<ScoreBean> getScoreList() {

            // A null list gives a new empty list on each call, not stored, so additions to it are
            // lost; getBalanceList does the same.
            if(scoreList == null){
                return new ArrayList<>();
            }
            return scoreList;
        }

        public ArrayList<BalanceBean> getBalanceList() {

            if(balanceList == null){
                return new ArrayList<>();
            }
            return balanceList;
        }
    }

    /**
     * Serializable with no serialVersionUID, so the JVM derives one from the class shape; changing
     * its fields changes that id and older serialized forms stop matching.
     */
    public static class ScoreBean implements Serializable {

        private int score;
        private String action,create_time;

        public String getAction() {

            return action==null?"":action;
        }

        public int getScore() {
            return score;
        }

        public String getCreate_time() {
            return create_time==null?"":create_time;
        }
    }

    public static class BalanceBean implements Serializable {

        private float change;
        private String description,create_time,remark;

        public String getDescription() {
            return description==null?"":description;
        }

        public float getChange() {
            return change;
        }

        public String getCreate_time() {
            return create_time==null?"":create_time;
        }

        public String getRemark() {
            return remark==null?"":remark;
        }
    }
}
