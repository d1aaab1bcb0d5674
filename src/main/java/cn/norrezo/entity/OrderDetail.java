/*
 * Order status held as an int, so a missing status reads as 0.
 */
package cn.norrezo.entity;

/**
 * IS_LAND_DETAIL answer: {status} of an island order (2: paid).
 */
public class OrderDetail {

    private int status;

    public int getStatus() {
        return status;
    }
}
