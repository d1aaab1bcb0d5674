/*
 * Read-only shop category with id, name and icon strings, each null when its JSON key is missing.
 */
package cn.norrezo.entity.category;

/**
 * A shop category: {id, name, icon}.
 */
public class CategoryList {

    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
