/*
 * Declares an empty ad class with no fields or methods.
 */
package com.garrelin.tboy.Ads;

public class WandouAds {
}
