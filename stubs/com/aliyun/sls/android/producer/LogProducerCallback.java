// Stand-in for the Aliyun SLS producer's send callback (the SDK is not served).
package com.aliyun.sls.android.producer;

@FunctionalInterface
public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
