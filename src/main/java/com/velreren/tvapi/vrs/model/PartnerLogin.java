/*
 * Serializable wrapper holding one LoginUserInfo, null until assigned.
 */
package com.velreren.tvapi.vrs.model;

public class PartnerLogin extends Model{
	private static final long serialVersionUID = 1L;
	public  LoginUserInfo loginUserInfo;
}
