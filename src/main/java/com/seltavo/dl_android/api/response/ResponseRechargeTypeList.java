/*
 * Carries two lists under data: payment method entries holding a single pay_type int, and products
 * pairing an id, a coin amount and a price string. ProductBean adds an isSelected flag with a
 * setter that the sample payload lacks, so selection state lives only in these objects. Neither
 * list getter substitutes an empty list, so both can return null.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

import java.util.List;

public class ResponseRechargeTypeList extends BaseResponseBean {

    /**
     * code : 200
     * msg :
     * data : {"pay_method":[{"pay_type":0},{"pay_type":1}],"product":[{"id":1,"coin":30,"price":"20.00"},{"id":2,"coin":50,"price":"50.00"},{"id":3,"coin":100,"price":"100.00"},{"id":4,"coin":500,"price":"500.00"},{"id":5,"coin":1000,"price":"1000.00"},{"id":6,"coin":5000,"price":"5000.00"},{"id":7,"coin":10000,"price":"10000.00"}]}
     */

    private RechargeTypeList data;

    public RechargeTypeList getData() {
        return data;
    }

    public static class RechargeTypeList {
        private List<PayMethodBean> pay_method;
        private List<ProductBean> product;

        public List<PayMethodBean> getPay_method() {
            return pay_method;
        }

        public List<ProductBean> getProduct() {
            return product;
        }
    }

    public static class PayMethodBean {
        /**
         * pay_type : 0
         */

        private int pay_type;

        public int getPay_type() {
            return pay_type;
        }

    }

    /**
     * In the sample, coin and price don't move together: coin 30 goes with price "20.00", but coin
     * 50 goes with "50.00". So the coin amount can't be derived from the price, and callers read
     * both.
     */
    public static class ProductBean {
        /**
         * id : 1
         * coin : 30
         * price : 20.00
         */

        private int id;
        private int coin;
        private String price;
        //是否选中
        private boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public int getId() {
            return id;
        }

        public int getCoin() {
            return coin;
        }

        public String getPrice() {
            return price;
        }

    }
}
