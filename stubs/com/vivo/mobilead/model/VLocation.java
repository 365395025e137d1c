// Stand-in for the vivo ad SDK's location value (the SDK is not served): empty.
package com.vivo.mobilead.model;

public class VLocation {
}
