/*
 * Has the same shape as the recharge list payload: pay_method and product lists under data, with
 * products carrying id, coin, price and a settable isSelected flag. Its PayMethodBean adds a
 * status int beside pay_type. These nested classes are separate types from the same-named ones in
 * ResponseRechargeTypeList, so code using both must qualify the names. Both list getters can
 * return null.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

import java.util.List;

public class ResponseWithdrawList extends BaseResponseBean {
    private WithdrawData data;

    public WithdrawData getData() {
        return data;
    }

    public static class WithdrawData {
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
        private int pay_type;
        private int status;

        public int getPay_type() {
            return pay_type;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class ProductBean {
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
