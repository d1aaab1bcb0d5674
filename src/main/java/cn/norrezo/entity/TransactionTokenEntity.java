/*
 * Mutable record filled through setters and passed between screens as a Serializable extra.
 */
package cn.norrezo.entity;

import java.io.Serializable;

/**
 * A finished transfer, handed to the success page as an extra.
 */
public class TransactionTokenEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized form readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * receiverId has a setter but no getter, so it is written and carried along but never read
     * through this class.
     */
    private String receiverId;
    private String receiverMobile;
    private String transferToken;

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getTransferToken() {
        return transferToken;
    }

    public void setTransferToken(String transferToken) {
        this.transferToken = transferToken;
    }
}
