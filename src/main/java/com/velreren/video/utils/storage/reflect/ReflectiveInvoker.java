/*
 * Looks the method up once in the constructor and reuses it for every invoke; a null target or a
 * failed lookup leaves method null.
 */
package com.velreren.video.utils.storage.reflect;

import java.lang.reflect.Method;

/**
 * Calls a method of an object by reflection; answers null when the method is
 * missing or fails.
 */
public class ReflectiveInvoker implements Invoker {
	private final Object target;
	private Method method;

	public ReflectiveInvoker(Object target, String methodName, Class<?>... parameterTypes) {
		this.target = target;
		if (target == null) {
			return;
		}
		Class<?> cls = target.getClass();
		try {
			// getMethod finds only public methods, inherited ones included; if it fails, the loop
			// walks up from the target's class through its superclasses looking for a declared
			// method of any access.
			method = cls.getMethod(methodName, parameterTypes);
		} catch (Throwable e) {
			for (; cls != null && method == null; cls = cls.getSuperclass()) {
				try {
					method = cls.getDeclaredMethod(methodName, parameterTypes);
					method.setAccessible(true);
				} catch (Throwable ignored) {
					method = null;
				}
			}
		}
	}

	/**
	 * The boolean is ignored; this behaves like the three-argument constructor.
	 */
	public ReflectiveInvoker(Object target, boolean flag, String methodName, Class<?>... parameterTypes) {
		this(target, methodName, parameterTypes);
	}

	@Override
	public Object invoke(Object... args) {
		if (method == null) {
			return null;
		}
		try {
			return method.invoke(target, args);
		} catch (Throwable e) {
			return null;
		}
	}
}
