// Stand-in for FloatingX's app-scope settings (the library is not served): the values FloatingX reads.
package com.petterp.floatingx.assist.helper;

import android.app.Application;
import com.petterp.floatingx.assist.FxAdsorbDirection;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.FxScopeType;

public class AppHelper {
    public final boolean enableLog;
    public final Application context;
    public final String tag;
    public final boolean enableEdgeAdsorption;
    public final FxAdsorbDirection edgeAdsorbDirection;
    public final FxGravity gravity;
    public final int offsetX;
    public final int offsetY;
    public final int layoutId;
    public final FxScopeType scopeType;

    private AppHelper(Builder b) {
        enableLog = b.enableLog;
        context = b.context;
        tag = b.tag;
        enableEdgeAdsorption = b.enableEdgeAdsorption;
        edgeAdsorbDirection = b.edgeAdsorbDirection;
        gravity = b.gravity;
        offsetX = b.offsetX;
        offsetY = b.offsetY;
        layoutId = b.layoutId;
        scopeType = b.scopeType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean enableLog;
        private Application context;
        private String tag;
        private boolean enableEdgeAdsorption;
        private FxAdsorbDirection edgeAdsorbDirection;
        private FxGravity gravity;
        private int offsetX;
        private int offsetY;
        private int layoutId;
        private FxScopeType scopeType;

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setContext(Application context) {
            this.context = context;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setEnableEdgeAdsorption(boolean enableEdgeAdsorption) {
            this.enableEdgeAdsorption = enableEdgeAdsorption;
            return this;
        }

        public Builder setEdgeAdsorbDirection(FxAdsorbDirection edgeAdsorbDirection) {
            this.edgeAdsorbDirection = edgeAdsorbDirection;
            return this;
        }

        public Builder setGravity(FxGravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setOffsetXY(int x, int y) {
            this.offsetX = x;
            this.offsetY = y;
            return this;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setScopeType(FxScopeType scopeType) {
            this.scopeType = scopeType;
            return this;
        }

        public AppHelper build() {
            return new AppHelper(this);
        }
    }
}
