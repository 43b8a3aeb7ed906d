package com.tencent.cos.xml.transfer;

/* Stand-in for part of the Tencent COS Android SDK (not served by Maven Central): see TransferManager. */
public class TransferConfig {
    public final boolean forceSimpleUpload;

    TransferConfig(boolean forceSimpleUpload) { this.forceSimpleUpload = forceSimpleUpload; }

    public static class Builder {
        private boolean forceSimpleUpload;

        public Builder setForceSimpleUpload(boolean force) { forceSimpleUpload = force; return this; }
        public TransferConfig build() { return new TransferConfig(forceSimpleUpload); }
    }
}
