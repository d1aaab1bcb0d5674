/*
 * Read-only lookup result with a member id and a mobile number. It is Serializable so it can
 * travel as an extra, and the fixed serialVersionUID keeps that form stable.
 */
package cn.norrezo.entity;

import java.io.Serializable;

/**
 * GET_USER_INFO_BY_TOKEN_ADDRESS answer: {member_id, mobile}; handed on as an extra.
 */
public class UserInfoByTokenAddressEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String member_id;
    private String mobile;

    public String getMember_id() {
        return member_id;
    }

    public String getMobile() {
        return mobile;
    }
}
