/*
 * Declares a checked exception with no fields or constructors of its own.
 */
package com.evderen.mediaartron.ui.fragment.order;

public class UseGiftCardException extends Exception{
}
