/*
 * Event object carrying one chosen address id in a public, mutable field.
 */
package cn.norrezo.event;

/**
 * 选择了收货地址
 */
public class ChoseAddressEvent {
    public String addressId;

    public ChoseAddressEvent(String addressId) {
        this.addressId = addressId;
    }
}
