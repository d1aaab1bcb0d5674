/*
 * Read-only category record with a string id and name, filled from JSON.
 */
package cn.norrezo.entity;

/**
 * A search category: {id, name}.
 */
public class TkCategoryEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
