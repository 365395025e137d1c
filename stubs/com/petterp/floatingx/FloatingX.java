// Stand-in for the FloatingX floating view library (the library is not served): one view that follows the resumed activity.
package com.petterp.floatingx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.petterp.floatingx.assist.helper.AppHelper;
import java.util.HashMap;
import java.util.Map;

public class FloatingX {
    private static final Map<String, Control> controls = new HashMap<>();

    public static Control install(AppHelper helper) {
        Control old = controls.get(helper.tag);
        if (old != null) {
            old.cancel();
        }
        Control control = new Control(helper);
        controls.put(helper.tag, control);
        return control;
    }

    public static boolean isInstalled(String tag) {
        return controls.containsKey(tag);
    }

    public static Control control(String tag) {
        return controls.get(tag);
    }

    public static class Control {
        private final AppHelper helper;
        private View view;
        private Application.ActivityLifecycleCallbacks callbacks;

        Control(AppHelper helper) {
            this.helper = helper;
        }

        /**
         * Nothing is placed until an activity next finishes resuming, so an activity already
         * resumed when show() runs gets no view until it resumes again. The library attaches the
         * view to the current activity at once.
         */
        public Control show() {
            if (view == null) {
                view = LayoutInflater.from(helper.context).inflate(helper.layoutId, null);
            }
            if (callbacks == null) {
                callbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityPostResumed(Activity activity) {
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        int gravity = helper.gravity == null ? Gravity.TOP | Gravity.LEFT : helper.gravity.gravity;
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
                        // with edge adsorption the view keeps to its side: only the vertical offset applies
                        int x = helper.enableEdgeAdsorption ? 0 : helper.offsetX;
                        lp.setMargins(x, helper.offsetY, x, helper.offsetY);
                        FrameLayout content = activity.findViewById(android.R.id.content);
                        // The view here is static: it cannot be dragged and never snaps to an
                        // edge, both of which the library's floating view does.
                        content.addView(view, lp);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        View content = activity.findViewById(android.R.id.content);
                        if (content != null && view.getParent() == content) {
                            ((ViewGroup) content).removeView(view);
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }
                };
                helper.context.registerActivityLifecycleCallbacks(callbacks);
            }
            return this;
        }

        public View getView() {
            return view;
        }

        public void cancel() {
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (callbacks != null) {
                helper.context.unregisterActivityLifecycleCallbacks(callbacks);
                callbacks = null;
            }
            if (controls.get(helper.tag) == this) {
                controls.remove(helper.tag);
            }
        }
    }
}
