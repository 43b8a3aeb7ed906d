/*
 * Request whose constructor passes a fresh common-parameter map to inherited c.
 */
package passport.request;

/**
 * 填充公共参数到请求参数类
 **/
public class CommonParamsRequest extends com.baidu.pass.http.a_2 {

    public CommonParamsRequest() {
        c(CommonParamsBuilder.buildCommonParams());
    }
}
