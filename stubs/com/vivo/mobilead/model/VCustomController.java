// Stand-in for the vivo ad SDK's privacy controller (the SDK is not served): the app answers what may be used.
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUseLocation();

    public abstract VLocation getLocation();

    public abstract boolean isCanUseAndroidId();

    public abstract String getImei();

    public abstract boolean isCanUseMac();

    public abstract boolean isCanUseApplist();

    public abstract boolean isCanUseIp();
}
