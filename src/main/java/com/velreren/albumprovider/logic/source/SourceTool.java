/*
 * Keeps one shared list of hot-channel tags. getHotChannelTags returns that list itself, so
 * changes made through it are seen by every caller.
 */
package com.velreren.albumprovider.logic.source;

import com.velreren.albumprovider.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class SourceTool {
	// 热播频道的标签
	private static final List<Tag> hotChannelTags = new ArrayList<Tag>();

	public static List<Tag> getHotChannelTags() {
		return hotChannelTags;
	}
}
