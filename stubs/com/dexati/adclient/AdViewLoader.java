/*
 * Stand-in for the maker's ad service, which is not rebuilt here: the same call as AdLoader,
 * so loading an ad leaves the slot empty.
 */
package com.dexati.adclient;

public class AdViewLoader extends AdLoader {
}
