/*
 * Declares an empty class with no fields and no methods.
 */
package com.evderen.mediaartron.data.entity;

public class MarketScheme {
}
