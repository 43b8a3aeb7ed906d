/*
 * Single hook that receives a finished OAuth result for handling.
 */
package com.baidu.oauth.sdk.view;

import ui.OauthResult;

public interface ResultHandler {

    public void handle(OauthResult bdOauthResult);

}
