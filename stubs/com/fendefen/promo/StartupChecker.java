// Stand-in for the maker's promotion service's start-up check: it does nothing.
package com.fendefen.promo;

import android.app.Activity;

public class StartupChecker {
	public void check(Activity activity) {
	}
}
