package com.velreren.sdk.plugin.server.utils;

/**
 * 方法代理：持有对象与方法，invoke 时反射调用
 */
public interface IMethodHolder {
    /** @return 方法的返回值；方法不存在或调用失败时为 null */
    Object invoke(Object... args);
}
