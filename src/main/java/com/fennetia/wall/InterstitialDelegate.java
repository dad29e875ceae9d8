/*
 * Ad delegate for interstitials whose only override hands load failures to the base delegate's own
 * handling; the constructor keeps no reference to the menu.
 */
package com.fennetia.wall;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

//Delegate to handle loading error events.
class InterstitialDelegate extends ChartboostDelegate {

	InterstitialDelegate(SprayPainterMenu menu) {
		super();
	}

	@Override
	public void didFailToLoadInterstitial(String location, CBImpressionError error) {
		super.didFailToLoadInterstitial(location, error);
	}

}
