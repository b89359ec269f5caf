package com.velreren.tvapi.vrs.model;

public class CloudTVDeviceInfo extends Model {
    private static final long serialVersionUID = 1L;

    public String deviceId = "";    // 设备ID
    public String deviceSid = "";   // 设备指派的编号
    public String deviceName = "";  // 设备别名
    public String logoUrl = "";     // 设备的LOGO
    public String extraInfo = "";   // 备用扩展字段
    public String createTime = "";  // 设备被绑定的时间

    // 最近一次更新 deviceName/logoUrl/extraInfo 这 3 个字段的时间
    public String lastUpdate = "";
}
