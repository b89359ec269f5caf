package com.velreren.video.utils.storage.reflect;

import java.lang.reflect.Method;

/**
 * Calls a static method of a class named by string; answers null when the
 * class or method is missing or the call fails.
 */
public class StaticInvoker implements Invoker {
	private Method method;

	public StaticInvoker(String className, String methodName, Class<?>... parameterTypes) {
		try {
			method = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
			method.setAccessible(true);
		} catch (Throwable e) {
			method = null;
		}
	}

	@Override
	public Object invoke(Object... args) {
		if (method == null) {
			return null;
		}
		try {
			return method.invoke(null, args);
		} catch (Throwable e) {
			return null;
		}
	}
}
