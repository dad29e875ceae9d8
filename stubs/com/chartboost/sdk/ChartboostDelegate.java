// Stand-in for the Chartboost SDK's ChartboostDelegate: the interstitial load-failure callback,
// empty by default.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public class ChartboostDelegate {
  public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
  }
}
