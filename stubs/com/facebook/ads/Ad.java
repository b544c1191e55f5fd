// Stand-in for the ad service's SDK (ads are not rebuilt): an ad that reports to a listener.
package com.facebook.ads;

public interface Ad {
}
