/*
 * Wrapper for an address list answer; getList returns null when the answer has no list.
 */
package cn.norrezo.entity;

import java.util.List;

/**
 * {"list": [...]} of AddressEntity.
 */
public class AddressListEntity {

    private List<AddressEntity> list;

    public List<AddressEntity> getList() {
        return list;
    }
}
