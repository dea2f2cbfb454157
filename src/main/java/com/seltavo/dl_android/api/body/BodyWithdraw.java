/*
 * Pairs a pay_type with a product_id, both ints set at construction.
 */
package com.seltavo.dl_android.api.body;

public class BodyWithdraw {
    private int pay_type;
    private int product_id;

    public BodyWithdraw(int pay_type, int product_id) {
        this.pay_type = pay_type;
        this.product_id = product_id;
    }
}
