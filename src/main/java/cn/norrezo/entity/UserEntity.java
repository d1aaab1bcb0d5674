/*
 * Holds the session as a lazily loaded static instance backed by a JSON string in the default
 * preferences. getInstance reads the stored JSON once, saveUserInfo replaces both the memory copy
 * and the stored one, and clear empties both. updateToken goes through saveUserInfo, so a token
 * change is stored as well. The cache is loaded only while instance is null, so a change to the
 * preference made elsewhere is not seen until clear or saveUserInfo runs. PrefManager needs
 * App.onCreate to have run first.
 */
package cn.norrezo.entity;

import cn.norrezo.data.pref.PrefManager;
import cn.norrezo.utils.JsonAnalysis;
import cn.norrezo.utils.StringUtil;

import java.io.Serializable;

/**
 * The logged-in user: the session token and the user's figures, as LOGIN answers them
 * ({token, userInfo:{...}}) and the H5 login hands them over. Kept across restarts as JSON under
 * the preference key pref_key_user_entity.
 */
public class UserEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One shared key, so getInstance, saveUserInfo and clear all read and write the same entry.
     */
    private static final String PREF_KEY_USER_ENTITY = "pref_key_user_entity";

    /** The current user, loaded from the preferences on first use; null when nobody is logged in. */
    private static UserEntity instance;

    /** Session token, sent by the network layer as the parameter "token". */
    private String token;
    private InnerUserInfo userInfo;

    /**
     * The logged-in user, or null.
     */
    public static UserEntity getInstance() {
        // Only a null instance leads to reading the preference; once a user is loaded, later calls
        // return the same object without touching storage.
        if (instance == null) {
            String json = PrefManager.getPrefString(PREF_KEY_USER_ENTITY);
            if (StringUtil.isNotBlank(json)) {
                instance = JsonAnalysis.analysisJson(json, UserEntity.class);
            }
        }
        return instance;
    }

    /**
     * Makes the given user the logged-in one and stores it; null is the same as clear().
     */
    public static void saveUserInfo(UserEntity userEntity) {
        // Null input goes to clear, so passing null logs the user out instead of storing null.
        if (userEntity == null) {
            clear();
            return;
        }
        // Memory is updated before storage, so getInstance sees the new user even while the write
        // is still pending.
        instance = userEntity;
        // The whole object, userInfo included, is serialized. Changes made through setUserInfo
        // therefore persist only after a later saveUserInfo or updateToken.
        PrefManager.setPrefString(PREF_KEY_USER_ENTITY, JsonAnalysis.toJson(userEntity));
    }

    /**
     * Forgets the logged-in user (logout).
     */
    public static void clear() {
        instance = null;
        // The key is overwritten with an empty string, not removed.
        PrefManager.setPrefString(PREF_KEY_USER_ENTITY, "");
    }

    public String getToken() {
        return token;
    }

    /**
     * Sets the session token and stores this user as the logged-in one.
     */
    public void updateToken(String token) {
        this.token = token;
        // Storing this object also makes it the current instance, even if another user was current
        // before.
        saveUserInfo(this);
    }

    public InnerUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Changes memory only; call saveUserInfo afterwards to keep the figures across restarts.
     */
    public void setUserInfo(InnerUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The user's figures, as USER_INFO answers them. Note that token is the 精华液 balance here
     * (six decimals), not the session token.
     */
    public static class InnerUserInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String mobile;
        private String role;
        private String token;
        private String price;
        private String hashrate;
        private String islands_id;
        private String islands_name;
        private String token_address;
        private String balance;
        private String invite_count;
        private String invite_purchase_count;
        private String avatar;
        private String is_auth2;
        /**
         * The only int field: a missing is_new_user reads as 0, while the other fields stay null
         * strings.
         */
        private int is_new_user;

        public String getMobile() {
            return mobile;
        }

        public String getRole() {
            return role;
        }

        public String getToken() {
            return token;
        }

        public String getPrice() {
            return price;
        }

        public String getHashrate() {
            return hashrate;
        }

        public String getIslands_id() {
            return islands_id;
        }

        public String getIslands_name() {
            return islands_name;
        }

        public String getToken_address() {
            return token_address;
        }

        public String getBalance() {
            return balance;
        }

        public String getInvite_count() {
            return invite_count;
        }

        public String getInvite_purchase_count() {
            return invite_purchase_count;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIs_auth2() {
            return is_auth2;
        }

        public int getIs_new_user() {
            return is_new_user;
        }
    }
}
