// Stand-in for the vivo union (account) SDK's channel info callback (the SDK is not served).
package com.vivo.unionsdk.open;

@FunctionalInterface
public interface VivoChannelInfoCallback {
    void onReadResult(String channelInfo);
}
