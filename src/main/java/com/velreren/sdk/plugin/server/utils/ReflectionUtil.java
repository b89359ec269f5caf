package com.velreren.sdk.plugin.server.utils;

/**
 * 反射工具类
 */
public class ReflectionUtil {

    /**
     * 创建方法代理对象
     * @param instance 	对象的实例
     * @param name 		方法名
     * @param parameterTypes 参数类型
     * @return IMethodHolder
     */
    public static IMethodHolder create(Object instance, String name, Class<?>... parameterTypes) {
        // Each call builds a new holder; nothing is cached or reused here.
        return new ObjectMethodHolder(instance, name, parameterTypes);
    }
}
