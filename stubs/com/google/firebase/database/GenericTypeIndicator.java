/*
 * Stand-in for the hosted realtime database: subclassed to name a generic type for getValue.
 */
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
