/*
 * Hands out NetClient implementations. Today the only concrete client produced here is the
 * xUtils-backed HttpClient.
 */
package cn.norrezo.net;

import cn.norrezo.net.base.NetClient;

public class ClientFactory {

    private ClientFactory(){}

    public static NetClient getInstance(){
       // Builds a fresh HttpClient on every call; no instance is kept or shared between callers.
       return new HttpClient();
    }

    /**
     * 根据不同的客户端类型创建不同的实例
     * @param type type
     * @return NetClient
     */
    public static NetClient getInstance(ClientType type){
        NetClient client = null;
        // Switching on a null type throws NullPointerException, so callers must pass a real
        // ClientType.
        switch (type){
            case XUTILS:
                client = new HttpClient();
                break;
            case RETROFIT:
                break;
        }
        return client;
    }

    /**
     * 客户端类型
     */
    public enum ClientType{
        XUTILS("XUTILS"),RETROFIT("RETROFIT");
        private final String value;
        ClientType(String value){
            this.value = value;
        }
    }
}
