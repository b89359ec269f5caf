/*
 * Binds a named method to one object at construction and calls it later by reflection. The lookup
 * walks from the object's class up through its superclasses, takes the first declared method of
 * any visibility whose parameter types match exactly, and makes it accessible. A null object or no
 * match leaves the method null, so every invoke returns null; invocation errors are logged and
 * also return null, so a null result does not tell a failure from a method that returned null.
 */
package com.velreren.sdk.plugin.server.utils;

import com.velreren.video.utils.LogUtils;

import java.lang.reflect.Method;

public class ObjectMethodHolder implements IMethodHolder {

    private static final String TAG = "PluginServer/ObjectMethodHolder";

    private final Object mInstance;
    private Method mMethod;

    public ObjectMethodHolder(Object instance, String name, Class<?>... parameterTypes) {
        mInstance = instance;
        // 在类及其父类中查找（含非 public 方法）
        for (Class<?> c = instance != null ? instance.getClass() : null; c != null && mMethod == null; c = c.getSuperclass()) {
            try {
                mMethod = c.getDeclaredMethod(name, parameterTypes);
                mMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // 继续查找父类
            }
        }
        if (mMethod == null) {
            LogUtils.w(TAG, "method not found: " + name + " in " + instance);
        }
    }

    @Override
    public Object invoke(Object... args) {
        if (mMethod == null) {
            return null;
        }
        try {
            // Exceptions thrown by the target arrive wrapped in InvocationTargetException and are
            // caught here like argument mismatches.
            return mMethod.invoke(mInstance, args);
        } catch (Exception e) {
            LogUtils.e(TAG, "invoke " + mMethod.getName() + " fail!", e);
            return null;
        }
    }
}
