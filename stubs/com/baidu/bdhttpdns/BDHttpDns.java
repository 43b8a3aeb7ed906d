package com.baidu.bdhttpdns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Stand-in for the HTTP DNS SDK (not served): a() gives the service; b(host, ..) resolves the host
 * with the system resolver. The account, secret, protocol, update, policy and preload settings are
 * kept but change nothing here.
 */
public final class BDHttpDns {

    /** How a failed lookup is answered. */
    public enum a_2 {
        POLICY_TOLERANT,
        POLICY_STRICT
    }

    private static BDHttpDns instance;

    private boolean logEnabled;
    private String accountId;
    private String secret;
    private boolean httpsRequest;
    private a_2 cachePolicy = a_2.POLICY_TOLERANT;
    private String preloadTag;

    private BDHttpDns() {
    }

    public static synchronized BDHttpDns a(Context context) {
        if (instance == null) {
            instance = new BDHttpDns();
        }
        return instance;
    }

    public void k(boolean enabled) {
        logEnabled = enabled;
    }

    public void j(String accountId) {
        if (accountId == null || accountId.isEmpty()) {
            throw new IllegalArgumentException("account id is empty");
        }
        this.accountId = accountId;
    }

    public void n(String secret) {
        if (secret == null || secret.isEmpty()) {
            throw new IllegalArgumentException("secret is empty");
        }
        this.secret = secret;
    }

    public void f(boolean https) {
        httpsRequest = https;
    }

    public void g(boolean onNetworkChange, boolean expiredUpdate) {
    }

    public void d(a_2 policy) {
        cachePolicy = policy;
    }

    public void e(String tag) {
        preloadTag = tag;
    }

    /**
     * Resolves the host; an unknown host gives empty lists.
     */
    public com.baidu.bdhttpdns.a_2 b(String host, boolean allowStale) {
        ArrayList<String> v4 = new ArrayList<>();
        ArrayList<String> v6 = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    v4.add(address.getHostAddress());
                } else if (address instanceof Inet6Address) {
                    v6.add(address.getHostAddress());
                }
            }
        } catch (UnknownHostException ignored) {
            // no addresses
        }
        return new com.baidu.bdhttpdns.a_2(v4.isEmpty() && v6.isEmpty() ? "fail" : "ok", v4, v6);
    }
}
