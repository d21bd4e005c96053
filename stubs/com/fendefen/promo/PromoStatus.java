// Stand-in for the maker's promotion service: the status it reports to listeners.
package com.fendefen.promo;

public class PromoStatus {
	public PromoState state;
	public boolean ready;

	public PromoStatus(PromoState state, boolean ready) {
		this.state = state;
		this.ready = ready;
	}
}
