package com.baidu.bdhttpdns;

import java.util.ArrayList;

/**
 * Stand-in for the HTTP DNS SDK's lookup result (see BDHttpDns): a() the outcome, c() the IPv4
 * addresses, d() the IPv6 addresses.
 */
public final class a_2 {

    private final String status;
    private final ArrayList<String> ipv4;
    private final ArrayList<String> ipv6;

    a_2(String status, ArrayList<String> ipv4, ArrayList<String> ipv6) {
        this.status = status;
        this.ipv4 = ipv4;
        this.ipv6 = ipv6;
    }

    public String a() {
        return status;
    }

    public ArrayList<String> c() {
        return ipv4;
    }

    public ArrayList<String> d() {
        return ipv6;
    }
}
