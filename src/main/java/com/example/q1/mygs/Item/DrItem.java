/*
 * Declares an empty public class with no fields or methods, so instances carry no state.
 */
package com.example.q1.mygs.Item;

public class DrItem {
}
