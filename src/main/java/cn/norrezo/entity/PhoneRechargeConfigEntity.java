/*
 * Option record whose id, amount and token come from JSON, with a memory-only select flag for the
 * grid.
 */
package cn.norrezo.entity;

/**
 * One phone-credit option: {id, amount (yuan), token (精华液 it costs)}.
 */
public class PhoneRechargeConfigEntity {

    /**
     * amount and token stay strings, so any arithmetic on them needs parsing first.
     */
    private String id;
    private String amount;
    private String token;
    /** Selection flag of the option grid; transient, so Gson neither reads nor writes it. */
    private transient boolean select;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getToken() {
        return token;
    }

    /**
     * Starts false on each parsed object, and the grid sets it through setSelect.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
