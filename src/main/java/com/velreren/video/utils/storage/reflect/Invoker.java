/*
 * Declares a one-method callback taking any arguments and returning an Object.
 */
package com.velreren.video.utils.storage.reflect;

public interface Invoker {
	/**
	 * Calling with no arguments passes an empty array, not null.
	 */
	public abstract Object invoke(Object... args);
}
