/*
 * Event carrying the paid order's number in a public field.
 */
package cn.norrezo.event;

/**
 * 支付成功
 */
public class PaySuccessEvent {
    public String orderNo;

    public PaySuccessEvent(String orderNo) {
        this.orderNo = orderNo;
    }
}
