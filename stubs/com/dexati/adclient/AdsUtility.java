/*
 * Stand-in for the maker's ad service, which is not rebuilt here: the same calls as AdManager,
 * so no ad is ever ready.
 */
package com.dexati.adclient;

public class AdsUtility extends AdManager {
}
