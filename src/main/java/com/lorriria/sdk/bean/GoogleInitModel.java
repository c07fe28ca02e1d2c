package com.lorriria.sdk.bean;

import java.util.List;

/**
 * Store init reply: the product ids and the base64 public key purchases are signed with.
 */
public class GoogleInitModel {
    private List<String> itemList;
    private String publicKey;

    public List<String> getItemList() {
        return itemList;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
