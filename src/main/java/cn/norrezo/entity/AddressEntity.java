/*
 * Read-only address record; it has only getters, so its fields are set only by deserialization,
 * and any key missing from the JSON stays null.
 */
package cn.norrezo.entity;

/**
 * One address of the user: {id, name, mobile, address}.
 */
public class AddressEntity {

    private String id;
    private String name;
    private String mobile;
    private String address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
