// Stand-in for the Aliyun SLS producer's log record (the SDK is not served): ordered key/value pairs.
package com.aliyun.sls.android.producer;

import java.util.ArrayList;
import java.util.List;

public class Log {
    private final List<String[]> contents = new ArrayList<>();

    public void putContent(String key, String value) {
        contents.add(new String[] {key, value});
    }

    public void putContent(String key, long value) {
        contents.add(new String[] {key, String.valueOf(value)});
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] pair : contents) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(pair[0]).append('=').append(pair[1]);
        }
        return sb.toString();
    }
}
