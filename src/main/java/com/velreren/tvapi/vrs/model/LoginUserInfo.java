/*
 * Serializable login result: authcookie, uid and the CommonUserInfo profile.
 */
package com.velreren.tvapi.vrs.model;

public class LoginUserInfo extends Model{
	private static final long serialVersionUID = 1L;
	public String authcookie;
	public CommonUserInfo userinfo;
	public String uid;
}
