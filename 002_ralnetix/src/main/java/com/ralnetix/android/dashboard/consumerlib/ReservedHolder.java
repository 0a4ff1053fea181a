/*
 * Empty public final class with no fields, methods or behaviour of its own.
 */
package com.ralnetix.android.dashboard.consumerlib;

public final class ReservedHolder {
}
