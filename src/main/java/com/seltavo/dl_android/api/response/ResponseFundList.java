/*
 * Wraps a list of FundBean entries, each made of fourteen String fields exposed through plain
 * getters and setters with no defaults or checks. Unlike most responses here, neither the list nor
 * its strings are replaced when null, so callers must check for null themselves. toString renders
 * every field in one line.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

import java.util.List;

public class ResponseFundList extends BaseResponseBean {


    private List<FundBean> data;

    public List<FundBean> getData() {
        // Returns data as held; a null list stays null here, unlike getData in
        // ResponseFansOrFollow or ResponseOAuth.
        return data;
    }

    /**
     * Has only the default constructor, so instances are filled by reflection or through the
     * setters.
     */
    public static class FundBean {

        /**
         * id is a String here, not an int as in several other beans in this package.
         */
        private String id;
        /**
         * risk_type_tag and risk_type are separate strings; nothing here derives one from the
         * other.
         */
        private String risk_type_tag;
        private String risk_type;
        private String url;
        private String classify;
        private String fund_type;
        /**
         * chinese_name and english_name are independent; neither falls back to the other when
         * null.
         */
        private String chinese_name;
        private String english_name;
        private String tag_name;
        private String description;
        private String recommend_reason;
        private String yield_name;
        /**
         * yield_rate is kept as text; no numeric parsing happens in this class.
         */
        private String yield_rate;
        private String category;

        public String getId() {
            return id;
        }

        /**
         * Each setter overwrites its field directly and accepts null; nothing is validated.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getRisk_type_tag() {
            return risk_type_tag;
        }

        public void setRisk_type_tag(String risk_type_tag) {
            this.risk_type_tag = risk_type_tag;
        }

        public String getRisk_type() {
            return risk_type;
        }

        public void setRisk_type(String risk_type) {
            this.risk_type = risk_type;
        }

        public String getUrl() {
            // Returns url as held, possibly null; no default is applied.
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getClassify() {
            return classify;
        }

        public void setClassify(String classify) {
            this.classify = classify;
        }

        public String getFund_type() {
            return fund_type;
        }

        public void setFund_type(String fund_type) {
            this.fund_type = fund_type;
        }

        public String getChinese_name() {
            return chinese_name;
        }

        public void setChinese_name(String chinese_name) {
            this.chinese_name = chinese_name;
        }

        public String getEnglish_name() {
            return english_name;
        }

        public void setEnglish_name(String english_name) {
            this.english_name = english_name;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getRecommend_reason() {
            return recommend_reason;
        }

        public void setRecommend_reason(String recommend_reason) {
            this.recommend_reason = recommend_reason;
        }

        public String getYield_name() {
            return yield_name;
        }

        public void setYield_name(String yield_name) {
            this.yield_name = yield_name;
        }

        public String getYield_rate() {
            return yield_rate;
        }

        public void setYield_rate(String yield_rate) {
            this.yield_rate = yield_rate;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        /**
         * Each field is wrapped in single quotes, so a null prints as 'null' and an empty string
         * as ''; for example an id of "7" gives id='7'.
         */
        @Override
        public String toString() {
            return "FundBean{" +
                    "id='" + id + '\'' +
                    ", risk_type_tag='" + risk_type_tag + '\'' +
                    ", risk_type='" + risk_type + '\'' +
                    ", url='" + url + '\'' +
                    ", classify='" + classify + '\'' +
                    ", fund_type='" + fund_type + '\'' +
                    ", chinese_name='" + chinese_name + '\'' +
                    ", english_name='" + english_name + '\'' +
                    ", tag_name='" + tag_name + '\'' +
                    ", description='" + description + '\'' +
                    ", recommend_reason='" + recommend_reason + '\'' +
                    ", yield_name='" + yield_name + '\'' +
                    ", yield_rate='" + yield_rate + '\'' +
                    ", category='" + category + '\'' +
                    '}';
        }
    }
}
