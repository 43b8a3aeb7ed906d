/*
 * Receives start, finish, success and failure notices carrying an OAuth result.
 */
package com.baidu.oauth.sdk.callback;

import model.BaseResult;

public interface OauthCallback<R extends BaseResult> {

    void onStart();

    void onFinish();

    void onSuccess(R result);

    void onFailure(R result);

}
