/*
 * Keyword record whose id and names come from JSON, while select lives only in memory for the UI.
 */
package cn.norrezo.entity;

/**
 * A keyword {id, real_name, replace_name}; real_name is searched, replace_name is shown.
 */
public class IslandKeywordEntity {

    private String id;
    private String real_name;
    private String replace_name;
    /** Selection flag of the keyword grids; transient, so Gson neither reads nor writes it. */
    private transient boolean select;

    public String getId() {
        return id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getReplace_name() {
        return replace_name;
    }

    /**
     * Starts false on every parsed object, because transient fields are skipped when parsing.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
