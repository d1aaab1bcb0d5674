/*
 * Read-only pair of an order number and the raw payment parameter string, both kept exactly as
 * received.
 */
package cn.norrezo.entity;

/**
 * PAY / IS_LAND_PAY answer: {order_no, pay_params}.
 */
public class PayParamsEntity {

    private String order_no;
    private String pay_params;

    public String getOrder_no() {
        return order_no;
    }

    public String getPay_params() {
        return pay_params;
    }
}
