/*
 * Works out the base server address and base page address from the stored preference
 * "pref_key_http_address". NetApi reads both once and builds every endpoint constant from them.
 */
package cn.norrezo.net;

import android.text.TextUtils;

import cn.norrezo.data.pref.PrefManager;

public class ApiFactory {

    public static final String TEST_HTTP_ADDRESS    = "https://service.backend.example";
    public static final String RELEASE_HTTP_ADDRESS = "https://service.backend.example";

    public static final String TEST_H5_ADDRESS    = "https://pages.backend.example";
    public static final String RELEASE_H5_ADDRESS = "https://pages.backend.example";

    public static String getHttpAddress(){
        String address = PrefManager.getPrefString("pref_key_http_address","");
        // TextUtils.isEmpty is true for both null and "", so a value that is absent or blank is
        // treated as "release".
        if(TextUtils.isEmpty(address)){
            address = "release";
        }
        // Every stored value, including ones no case lists, returns RELEASE_HTTP_ADDRESS.
        // getH5Address below follows the same rule for the page host.
        switch (address){
            case "release":
                return RELEASE_HTTP_ADDRESS;
            default:
                return RELEASE_HTTP_ADDRESS;
        }
    }

    public static String getH5Address(){
        String address = PrefManager.getPrefString("pref_key_http_address","");
        if(TextUtils.isEmpty(address)){
            address = "release";
        }
        switch (address){
            case "release":
                return  RELEASE_H5_ADDRESS;
            default:
                return  RELEASE_H5_ADDRESS;
        }
    }
}
