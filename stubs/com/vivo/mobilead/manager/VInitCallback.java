// Stand-in for the vivo ad SDK's init callback (the SDK is not served); "suceess" is spelt as the app calls it.
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
