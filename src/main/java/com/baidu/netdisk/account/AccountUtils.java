package com.baidu.netdisk.account;

/**
 * The signed-in user's id and session key as the upload and backup parts need them.
 */
public final class AccountUtils {

    private static final AccountUtils INSTANCE = new AccountUtils();

    private volatile String uid;
    private volatile String bduss;

    public static AccountUtils getInstance() {
        return INSTANCE;
    }

    public void updateUserInfo(String uid, String bduss) {
        this.uid = uid;
        this.bduss = bduss;
    }

    public String getUid() {
        return uid;
    }

    public String getBduss() {
        return bduss;
    }
}
