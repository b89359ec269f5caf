/*
 * Serializable model of a user's profile: identity and contact strings, an int city and an
 * optional QiyiVipInfo.
 */
package com.velreren.tvapi.vrs.model;

public class CommonUserInfo extends Model {
	private static final long serialVersionUID = 1L;
	public String icon = "";
	public String nickname = "";
	public String user_name = "";
	public String email = "";
	public String phone = "";
	public String uid = "";
	public String accountType = "";
	public int city = 0;
	public String suid = "";
	public String regip = "";
	public String real_name = "";
	public String birthday = "";
	/**
	 * Null until set; the public field, setQiyi_Vip_Info and getQiyiVipInfo all share this one
	 * reference.
	 */
	public QiyiVipInfo qiyi_vip = null;
	
	public void setQiyi_Vip_Info(QiyiVipInfo qiyiVipInfo){
		this.qiyi_vip = qiyiVipInfo;
	}
	
	public QiyiVipInfo getQiyiVipInfo(){
		return this.qiyi_vip;
	}
}
