/*
 * Serializable keep-alive reply whose one method tests the auth cookie for emptiness.
 */
package com.velreren.tvapi.vrs.model;

import com.velreren.tvapi.feedback.NetworkInfo;

public class KeepAliveInterval extends Model{
    private static final long serialVersionUID = 1L;
    /**
     * 心跳间隔的秒数
     */
    public int interval;
    /**
     * 登录cookie，app需要把这个ccokie写到下一个心跳的url里面。
     */
    public String authcookie;
    
    /**
     * The result comes entirely from NetworkInfo.isAllEmpty applied to authcookie.
     */
    public boolean isAuthCookiIsEmpty() {
        return NetworkInfo.isAllEmpty(authcookie);
    }

}
