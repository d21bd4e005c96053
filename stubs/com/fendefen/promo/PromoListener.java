// Stand-in for the maker's promotion service: the callback for status changes.
package com.fendefen.promo;

public interface PromoListener {
	void onPromoStatusChanged(PromoStatus status);
}
