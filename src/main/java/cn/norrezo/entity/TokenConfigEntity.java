/*
 * Read-only transfer settings. Both values are strings, so the limit check and the percent fee
 * need numeric parsing first.
 */
package cn.norrezo.entity;

/**
 * GET_TOKEN_CONFIG answer: {transfer_token_limit, server_cost (percent)}.
 */
public class TokenConfigEntity {

    private String transfer_token_limit;
    private String server_cost;

    public String getTransfer_token_limit() {
        return transfer_token_limit;
    }

    public String getServer_cost() {
        return server_cost;
    }
}
