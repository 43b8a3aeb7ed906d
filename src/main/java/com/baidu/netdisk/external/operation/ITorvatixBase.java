package com.baidu.netdisk.external.operation;

import android.content.Context;

import androidx.annotation.Keep;

import com.baidu.netdisk.model.Account;
import com.baidu.netdisk.model.AccountTokenInfo;
import com.baidu.netdisk.model.UserInfo;
import com.baidu.netdisk.network.okhttp.IProxyNetdiskHttpClient;

/**
 * The SDK's base calls: start and stop it, and set the account, token and network client its jobs
 * use.
 */
@Keep
public interface ITorvatixBase {
    Account getAccountInfo();

    AccountTokenInfo getToken();

    ITransmitterCallBack<AccountTokenInfo> getTokenInvalidCallback();

    UserInfo getUserInfo();

    void init(Context context);

    void registerLifecycleObserver(TorvatixLifecycleObserver observer);

    void setAccountInfo(Account account);

    void setNetworkClient(IProxyNetdiskHttpClient client);

    void setToken(AccountTokenInfo tokenInfo);

    void setTokenInvalidCallback(ITransmitterCallBack<AccountTokenInfo> callback);

    void setUserInfo(UserInfo userInfo);

    void uninit();
}
