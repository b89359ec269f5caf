/*
 * Serializable page of HistoryAlbum records with total and pageNum counters.
 */
package com.velreren.tvapi.vrs.model;

import java.util.List;

public class HistoryAlbumForUser extends Model{

	private static final long serialVersionUID = 1L;
	
	public int total = 0;
	public int pageNum = 0;
	/**
	 * Null until set; setRecords stores the given list itself, not a copy.
	 */
	public List<HistoryAlbum> records = null;
	
	public void setRecords(List<HistoryAlbum> albums){
		records = albums;
	}
	
	public List<HistoryAlbum> getRecords(){
		return records;
	}
}
