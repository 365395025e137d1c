// Stand-in for FloatingX's scope type (the library is not served): app-wide only.
package com.petterp.floatingx.assist;

public enum FxScopeType {
    /**
     * Only APP exists here, whereas the library has other scopes.
     */
    APP
}
