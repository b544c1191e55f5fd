// Stand-in for the ad service's SDK (ads are not rebuilt): the error handed to onError.
package com.facebook.ads;

/**
 * Carries no code or message, unlike the SDK's AdError, which offers getErrorCode and
 * getErrorMessage.
 */
public class AdError {
}
