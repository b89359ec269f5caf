/*
 * Declares an empty abstract type with no fields or methods to inherit.
 */
package com.velreren.tvapi.prefs;

public abstract class BaseStore {
}
