/*
 * Declares an empty public class that holds no state and defines no behaviour.
 */
package com.example.q1.mygs.Item;

public class BlItem {
}
