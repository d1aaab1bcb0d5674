/*
 * Wrapper for the option list; getList returns null when the key is missing from the answer.
 */
package cn.norrezo.entity;

import java.util.List;

/**
 * {"list": [...]} of PhoneRechargeConfigEntity.
 */
public class PhoneRechargeConfigListEntity {

    private List<PhoneRechargeConfigEntity> list;

    public List<PhoneRechargeConfigEntity> getList() {
        return list;
    }
}
