// Stand-in for FloatingX's app-scope settings (the library is not served): the values FloatingX reads.
package com.petterp.floatingx.assist.helper;

import android.app.Application;
import com.petterp.floatingx.assist.FxAdsorbDirection;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.FxScopeType;

public class AppHelper {
    public Application context;
    public String tag;
    public boolean enableEdgeAdsorption;
    public FxGravity gravity;
    public int offsetX;
    public int offsetY;
    public int layoutId;

    private AppHelper() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Fills one AppHelper; the log switch, the side to snap to and the scope change nothing here */
    public static class Builder {
        private final AppHelper helper = new AppHelper();

        public Builder setEnableLog(boolean enableLog) {
            return this;
        }

        public Builder setContext(Application context) {
            helper.context = context;
            return this;
        }

        public Builder setTag(String tag) {
            helper.tag = tag;
            return this;
        }

        public Builder setEnableEdgeAdsorption(boolean enableEdgeAdsorption) {
            helper.enableEdgeAdsorption = enableEdgeAdsorption;
            return this;
        }

        public Builder setEdgeAdsorbDirection(FxAdsorbDirection direction) {
            return this;
        }

        public Builder setGravity(FxGravity gravity) {
            helper.gravity = gravity;
            return this;
        }

        public Builder setOffsetXY(int x, int y) {
            helper.offsetX = x;
            helper.offsetY = y;
            return this;
        }

        public Builder setLayout(int layoutId) {
            helper.layoutId = layoutId;
            return this;
        }

        public Builder setScopeType(FxScopeType scopeType) {
            return this;
        }

        public AppHelper build() {
            // Returns the one helper that the builder fills, so setters called after build() still
            // change it. The library's build() makes a new helper.
            return helper;
        }
    }
}
