/*
 * Serializable wrapper around one ChannelLabels, read through getChannelLabels and written by
 * setData or directly.
 */
package com.velreren.tvapi.vrs.model;

public class MultiChannelLabels extends Model {

	private static final long serialVersionUID = 1L;
	public ChannelLabels data;

	public void setData(ChannelLabels label) {
		data = label;
	}

	public ChannelLabels getChannelLabels() {
		return data;
	}
}
