// Stand-in for the maker's promotion service: the states it reports.
package com.fendefen.promo;

public enum PromoState {
	Default, Promotion
}
