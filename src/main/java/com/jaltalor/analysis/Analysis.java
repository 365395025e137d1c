/*
 * Lets an implementation set itself up with an Android context through one init call.
 */
package com.jaltalor.analysis;

import android.content.Context;

public interface Analysis {
    void init(Context context);
}
