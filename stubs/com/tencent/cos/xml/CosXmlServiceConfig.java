package com.tencent.cos.xml;

import java.util.LinkedHashMap;
import java.util.Map;

/* Stand-in for part of the Tencent COS Android SDK (not served by Maven Central): see TransferManager. */
public class CosXmlServiceConfig {
    final String region, hostFormat;
    final boolean https;
    final Map<String, String> headers;

    CosXmlServiceConfig(Builder b) {
        region = b.region;
        hostFormat = b.hostFormat;
        https = b.https;
        headers = new LinkedHashMap<>(b.headers);
    }

    /** The address of a request for cosPath: the host the app configured, or the local server's. */
    public String requestUrl(String bucket, String cosPath) {
        String host = hostFormat.replace("${bucket}", bucket).replace("${region}", region);
        String local = System.getProperty("amei.server");
        String base = local != null ? local : (https ? "https://" : "http://") + host;
        return base + "/" + cosPath;
    }

    public String requestHost(String bucket) {
        return hostFormat.replace("${bucket}", bucket).replace("${region}", region);
    }

    public Map<String, String> getHeaders() { return headers; }

    public static class Builder {
        private String region = "", hostFormat = "${bucket}.cos.${region}.myqcloud.com";
        private boolean https = true;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder setRegion(String region) { this.region = region; return this; }
        public Builder setHostFormat(String hostFormat) { this.hostFormat = hostFormat; return this; }
        public Builder addHeader(String name, String value) { headers.put(name, value); return this; }
        public Builder isHttps(boolean https) { this.https = https; return this; }
        public CosXmlServiceConfig builder() { return new CosXmlServiceConfig(this); }
    }
}
