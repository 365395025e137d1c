// Stand-in for the Aliyun SLS producer's exception (the SDK is not served).
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
