package com.velreren.video.downloader.model;

/**
 * 其它辅助类
 */
public class NamedValue {

	private String name = "";
	private String label = "";

	/**
	 * 获取该对象命名
	 * 
	 * @return 命名字符串
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置该对象被定义的名称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
}
