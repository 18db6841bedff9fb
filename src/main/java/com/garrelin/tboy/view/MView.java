/*
 * Declares an empty class with no fields or methods.
 */
package com.garrelin.tboy.view;

public class MView {
}
