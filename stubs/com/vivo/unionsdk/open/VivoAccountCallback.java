// Stand-in for the vivo union (account) SDK's account callback (the SDK is not served).
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String userName, String authToken);

    void onVivoAccountLogout(int result);

    void onVivoAccountLoginCancel();
}
