/*
 * Rewrites a URL so its host is replaced by a result from the BDHttpDns client, and decides from
 * an HTTP status code whether that rewrite should be tried. checkUseHttpDns only tests the code
 * and touches no state. replaceHostToIP sets up the client from the context on every call, then
 * resolves the URL's host and puts the first result in its place.
 */
package com.baidu.netdisk.network.httpdns;

import android.content.Context;

import com.baidu.bdhttpdns.BDHttpDns;
import com.baidu.bdhttpdns.a_2;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 解析域名获取IP
 */
public class HttpDnsUtil {
    private static final String TAG = "HttpDnsUtil";
    private static final String ACCOUNT_ID = "YOUR_ACCOUNT_ID";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    private static final String PRELOAD_TAG = "NetDisk";
    /**
     * 检测是否需要使用httpdns
     * 只有超时或者400, 404, 500, 504时需要使用
     */
    public static boolean checkUseHttpDns(int errorCode) {
        // True only for 404, 408, 400, 500 and 504; every other code, including other 4xx and 5xx
        // values, gives false. HTTP_CLIENT_TIMEOUT is the 408 status code, not a socket timeout.
        return(errorCode==HttpURLConnection.HTTP_NOT_FOUND
                || errorCode==HttpURLConnection.HTTP_CLIENT_TIMEOUT
                || errorCode==HttpURLConnection.HTTP_BAD_REQUEST
                || errorCode==HttpURLConnection.HTTP_INTERNAL_ERROR
                || errorCode==HttpURLConnection.HTTP_GATEWAY_TIMEOUT);
    }
    /**
     * 获取url中host对应的ip，替换失败时返回原url，host为空时返回null
     */
    public static String replaceHostToIP(Context context, String urlString) {
        // Starts as the input, so a lookup with no results or an unparseable URL returns the
        // string unchanged.
        String updateUrl = urlString;
        BDHttpDns httpDns = BDHttpDns.a(context);
        //是否输出httpdns日志
        httpDns.k(false);
        try {
            //设置帐号ID
            httpDns.j(ACCOUNT_ID);
            //设置密钥
            httpDns.n(SECRET_KEY);
        } catch (IllegalArgumentException ex) { }
        //灵活设置请求协议格式
        httpDns.f(true);
        //设置更新的网络条件，和更新策略
        httpDns.g(true, true);
        //设置解析失败返回策略
        httpDns.d(BDHttpDns.a_2.POLICY_TOLERANT);
        //设置预加载
        httpDns.e(PRELOAD_TAG);
        // 获取 DNS 解析 ip 列表
        try {
            URL url = new URL(urlString);
            String host = url.getHost();
            if ((host == null) || (host.isEmpty())) {
                return null;
            }

            // 获取解析结果
            a_2 ips = httpDns.b(host, false);
            Objects.toString(ips.a());

            // An address result takes precedence over a host result; only the first entry of
            // either list is used.
            ArrayList<String> ipList = ips.d();
            ArrayList<String> hostList = ips.c();
            if (ipList != null && !ipList.isEmpty()) {
                String ip = "[" + ipList.get(0) + "]";
                // String.replace swaps every occurrence of the host text, so a path or query that
                // contains it changes too.
                updateUrl = urlString.replace(host, ip);
            } else if(hostList != null && !hostList.isEmpty()) {
                updateUrl = urlString.replace(host, hostList.get(0));
            }
        } catch (MalformedURLException e) {
        }
        return updateUrl;
    }
}
