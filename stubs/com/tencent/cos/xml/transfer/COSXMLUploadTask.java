/*
 * Performs each upload as one whole-object HTTP PUT through OkHttp on a new thread, reporting
 * IN_PROGRESS, then COMPLETED or FAILED, to the state listener and the outcome to the result
 * listener; unlike the SDK's TransferManager, which splits large files into a multipart upload
 * unless simple upload is forced, this never goes multipart.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/** Stand-in for part of the Tencent COS Android SDK: one upload, run on its own thread (see TransferManager). */
public class COSXMLUploadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }

    private final CosXmlSimpleService service;
    private final PutObjectRequest request;
    private CosXmlResultListener resultListener;
    private CosXmlProgressListener progressListener;
    private TransferStateListener stateListener;
    private CosXmlResult result;
    private Exception failure;
    private boolean finished;

    COSXMLUploadTask(CosXmlSimpleService service, PutObjectRequest request) {
        this.service = service;
        this.request = request;
    }

    public void setInitMultipleUploadListener(InitMultipleUploadListener listener) {
        // Simple uploads never start a multipart upload.
    }

    public synchronized void setCosXmlProgressListener(CosXmlProgressListener listener) { progressListener = listener; }

    public synchronized void setTransferStateListener(TransferStateListener listener) { stateListener = listener; }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        synchronized (this) {
            resultListener = listener;
            if (!finished) return;
        }
        deliver();
    }

    void start() {
        new Thread(this::run, "cos-upload").start();
    }

    private void run() {
        state(TransferState.IN_PROGRESS);
        try {
            byte[] bytes = read();
            RequestBody body = new RequestBody() {
                @Override public MediaType contentType() { return MediaType.parse("application/octet-stream"); }
                @Override public long contentLength() { return bytes.length; }
                @Override public void writeTo(BufferedSink sink) throws IOException {
                    for (int off = 0; off < bytes.length; off += 8192) {
                        int n = Math.min(8192, bytes.length - off);
                        sink.write(bytes, off, n);
                        CosXmlProgressListener p;
                        synchronized (COSXMLUploadTask.this) { p = progressListener; }
                        if (p != null) p.onProgress(off + n, bytes.length);
                    }
                }
            };
            Request.Builder http = new Request.Builder()
                    .url(service.config.requestUrl(request.bucket, request.cosPath))
                    .header("Host", service.config.requestHost(request.bucket))
                    .put(body);
            for (Map.Entry<String, String> h : service.config.getHeaders().entrySet()) http.header(h.getKey(), h.getValue());
            String token = request.getMetadata() != null ? request.getMetadata().getSecurityToken() : null;
            if (token == null && request.getCredential() != null) token = request.getCredential().getToken();
            if (token != null) http.header("x-cos-security-token", token);
            // No signature is computed from the secret key: only the secret id and token go out as
            // headers, whereas the COS SDK signs each request in an Authorization header.
            if (request.getCredential() != null) http.header("x-cos-secret-id", request.getCredential().getSecretId());
            try (Response response = CLIENT.newCall(http.build()).execute()) {
                if (!response.isSuccessful()) throw new CosXmlServiceException(response.code(), response.message());
                COSXMLUploadTaskResult ok = new COSXMLUploadTaskResult();
                ok.httpCode = response.code();
                ok.eTag = response.header("ETag");
                ok.accessUrl = response.request().url().toString();
                finish(ok, null);
            }
        } catch (CosXmlServiceException e) {
            finish(null, e);
        } catch (Exception e) {
            finish(null, new CosXmlClientException(e.getMessage(), e));
        }
    }

    private byte[] read() throws IOException {
        if (request.uri != null) {
            try (InputStream in = service.context.getContentResolver().openInputStream(request.uri)) {
                if (in == null) throw new IOException("Cannot open " + request.uri);
                return in.readAllBytes();
            }
        }
        return java.nio.file.Files.readAllBytes(new File(request.srcPath).toPath());
    }

    private void finish(CosXmlResult ok, Exception error) {
        state(ok != null ? TransferState.COMPLETED : TransferState.FAILED);
        synchronized (this) {
            result = ok;
            failure = error;
            finished = true;
            if (resultListener == null) return;
        }
        deliver();
    }

    private void deliver() {
        CosXmlResultListener listener;
        synchronized (this) { listener = resultListener; }
        if (result != null) listener.onSuccess(request, result);
        else listener.onFail(request,
                failure instanceof CosXmlClientException ? (CosXmlClientException) failure : null,
                failure instanceof CosXmlServiceException ? (CosXmlServiceException) failure : null);
    }

    private void state(TransferState state) {
        TransferStateListener l;
        synchronized (this) { l = stateListener; }
        if (l != null) l.onStateChanged(state);
    }
}
