/*
 * Two constants, DEFAULT and OPENID, carrying no data or behaviour.
 */
package com.velreren.tvapi.type;

/** 合作方登录方式 */
public enum PartnerLoginType {
	DEFAULT, OPENID
}
