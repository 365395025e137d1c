/*
 * Copies fields of a ConfigResponse into static volatile holders that other code reads through
 * small predicate methods, and computes pixel offsets from ScreenInfo for placing floating views.
 * Until update runs, every holder keeps its zero default, so every predicate here returns false.
 * Privacy is separate: it reads and writes a stored preference through AppUtils and ignores the
 * response.
 */
package com.jaltalor.adconfig;

import com.StringDecoder;
import com.petterp.floatingx.assist.FxAdsorbDirection;
import com.petterp.floatingx.assist.FxGravity;
import com.jaltalor.ad.AdConstants;
import com.jaltalor.common.AppUtils;
import com.jaltalor.common.LogUtils;
import com.jaltalor.game.App;
import com.jaltalor.screen.ScreenInfo;

import java.util.concurrent.atomic.AtomicInteger;

public final class ConfigUpdater {
    /**
     * Reads data.data with no null checks, so a response without its data object throws
     * NullPointerException. The counter is replaced with a new AtomicInteger, not set, so any
     * reference to the old instance keeps the old count.
     */
    public static void update(ConfigResponse data) {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + data);
        Ready.value = data.data.c03;
        Toggle.flag = data.data.c04;
        Floating.state = data.data.c05;
        Flags.typeCode = data.data.c06;
        Flags.modeA = data.data.c08;
        Flags.shownCount = data.data.c09;
        Flags.modeB = data.data.c13;
        Flags.clickCount = data.data.c12;
        Counter.delay = data.data.c07;
        Counter.counter = new AtomicInteger(data.data.c10);
    }

    private static final class Dimens {
        /**
         * When configAvailable is true, the offset is base divided by divisor, and a divisor of 0
         * gives 0. Otherwise the offset is fallbackDp in pixels. fromStart returns the offset
         * itself, else base minus it. Example: base 1080, divisor 3, config available, fromStart
         * false gives 1080 - 360 = 720.
         */
        public static int compute(int base, int fallbackDp, boolean configAvailable, int divisor, boolean fromStart) {
            if (configAvailable) {
                int offset = divisor == 0 ? 0 : base / divisor;
                return fromStart ? offset : base - offset;
            }
            int result = AppUtils.dpToPx(App.getContext(), fallbackDp);
            return fromStart ? result : base - result;
        }
    }

    public static final class FloatingPosition {
        public static final FxGravity gravity = FxGravity.RIGHT_OR_TOP;
        public static final FxAdsorbDirection adsorbDirection = FxAdsorbDirection.LEFT_OR_RIGHT;

        public static int getX() {
            return Dimens.compute(ScreenInfo.width, 0, false, 1, false);
        }

        public static int getY() {
            // configAvailable is false here, so the divisor is ignored and Y is 130 dp in pixels
            // from the top.
            return Dimens.compute(ScreenInfo.height, 130, false, 1, true);
        }
    }

    public static final class Floating {
        public static volatile int state;

        public static boolean isActive() {
            // Only positive values count as active; zero and negatives do not.
            return state > 0;
        }

        public static int getX() {
            return Dimens.compute(ScreenInfo.width, 0, false, 1, false);
        }

        public static int getY() {
            // Divisor 3 is ignored because configAvailable is false, so Y is 180 dp in pixels.
            return Dimens.compute(ScreenInfo.height, 180, false, 3, true);
        }
    }

    public static final class Ready {
        public static volatile int value;

        public static boolean isReady() {
            return value > 0;
        }
    }

    public static final class BottomOffset {
        public static int getOffset() {
            // Always the fallback path: 120 dp in pixels, measured from the top.
            return Dimens.compute(ScreenInfo.height, 120, false, 2, true);
        }
    }

    public static final class Flags {
        public static final String label = StringDecoder.decode(new byte[]{}, "");
        public static volatile int shownCount = 0;
        public static volatile int clickCount = 0;
        public static volatile int typeCode = 0;
        public static volatile int modeA = 0;
        public static volatile int modeB = 0;

        public static boolean isModeA() {
            return modeA == 1;
        }

        public static boolean isModeB() {
            return modeB == 1;
        }

        public static boolean isTypeOne() {
            return typeCode == 1;
        }

        public static boolean hasClicks() {
            return clickCount > 0;
        }

        public static boolean hasShown() {
            return shownCount > 0;
        }
    }

    public static final class Counter {
        /**
         * update swaps in a new instance, so read this field on each use instead of caching it.
         */
        public static AtomicInteger counter = new AtomicInteger();
        public static volatile int delay = 0;

        public static boolean isSingle() {
            return counter.get() == 1;
        }
    }

    public static final class Toggle {
        public static volatile int flag;

        public static boolean isEnabled() {
            // Any nonzero value enables, including negatives.
            return flag != 0;
        }
    }

    public static final class Privacy {
        public static boolean isPrivacyAgreed() {
            return AppUtils.getBoolPref(AdConstants.PRIVACY_AGREED_KEY);
        }

        public static void agreePrivacy() {
            AppUtils.setBoolPref(AdConstants.PRIVACY_AGREED_KEY, true);
        }
    }
}
