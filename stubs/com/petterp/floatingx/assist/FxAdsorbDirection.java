// Stand-in for FloatingX's edge adsorb direction (the library is not served).
package com.petterp.floatingx.assist;

public enum FxAdsorbDirection {
    /**
     * There is one constant here, whereas the library has several directions.
     */
    LEFT_OR_RIGHT
}
