/*
 * Package-private enum of three permission states: granted, denied and not found.
 */
package com.example.q1.mygs.Tk;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
