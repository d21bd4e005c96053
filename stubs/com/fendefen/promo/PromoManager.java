// Stand-in for the maker's promotion service: no promotion runs, so every listener is told Default, not ready.
package com.fendefen.promo;

import android.app.Activity;

public class PromoManager {
	public PromoManager(Activity activity, String appKey) {
	}

	public void addListener(PromoListener listener) {
		listener.onPromoStatusChanged(new PromoStatus(PromoState.Default, false));
	}

	public void showPromotion(Activity activity, int backgroundColor, int textColor) {
	}
}
