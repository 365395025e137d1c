// Stand-in for AndroidX core's ContextCompat (the library is not served): colour lookup only.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
