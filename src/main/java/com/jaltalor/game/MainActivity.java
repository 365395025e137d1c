/*
 * Game screen built on AActivity that asks, once created, for the permissions PermissionHelper
 * picks, under request code 1.
 */
package com.jaltalor.game;

import android.os.Bundle;

import com.jaltalor.common.PermissionHelper;

/** The game screen */
public class MainActivity extends AActivity {
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionHelper.requestPermissions(this, PERMISSION_REQUEST_CODE);
    }
}
