// Stand-in for the AdMob SDK (an ad service, not rebuilt): anything that shows an ad.
package com.google.ads;

public interface Ad {
}
