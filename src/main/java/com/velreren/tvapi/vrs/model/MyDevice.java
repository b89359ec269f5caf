/*
 * Serializable device model whose nine fields are all strings without initializers, so each starts
 * null.
 */
package com.velreren.tvapi.vrs.model;

public class MyDevice extends Model {
    private static final long serialVersionUID = 1L;
    
    public String deviceId;
    public String deviceSid;
    public String logoUrl;
    public String deviceName;
    public String deviceNickName;
    public String agentType;
    public String relationType;
    public String status;
    public String updateTime;
    
}
