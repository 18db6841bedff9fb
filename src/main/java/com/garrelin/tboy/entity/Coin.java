/*
 * Declares an empty entity class that holds no state or behavior.
 */
package com.garrelin.tboy.entity;

public class Coin {
}
