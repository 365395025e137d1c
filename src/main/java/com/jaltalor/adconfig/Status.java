/*
 * Lists how a config request can fail: the request itself, parsing, one of three named reply
 * codes, or another code.
 */
package com.jaltalor.adconfig;

public enum Status {
    REQUEST_FAILED, PARSE_FAILED, CODE_102, CODE_103, CODE_300, OTHER_CODE
}
