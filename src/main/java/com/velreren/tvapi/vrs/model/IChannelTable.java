/*
 * Serializable channel table model: id, num, image and a list of IChannelItem items.
 */
package com.velreren.tvapi.vrs.model;

import java.util.List;

public class IChannelTable extends Model{

	private static final long serialVersionUID = 1L;
	
	public String id = "";
	public int num = 0;
	public String image = "";
	/**
	 * Null until setItems stores the given list by reference.
	 */
	public List<IChannelItem> items = null; 
	
	public void setItems(List<IChannelItem> temp){
		items = temp;
	}
	
	public List<IChannelItem> getItems(){
		return items;
	}
}
