// Plain stand-in for the Google Mobile Ads SDK, not the SDK.
package com.google.android.gms.ads.initialization;

/**
 * The SDK's InitializationStatus is an interface giving each adapter's status.
 */
public class InitializationStatus {
}
