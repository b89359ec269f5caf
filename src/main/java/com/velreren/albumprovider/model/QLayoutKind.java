/*
 * SetTool.setLayoutKind maps names to these values and falls back to PORTRAIT.
 */
package com.velreren.albumprovider.model;

/** 结果集的布局样式 */
public enum QLayoutKind {
	PORTRAIT, OFFLINE
}
