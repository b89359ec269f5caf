/*
 * Serializable model holding a private CollectAlbum list plus the qidan_cnt and cnt counts.
 */
package com.velreren.tvapi.vrs.model;

import java.util.List;

public class CollectListData extends Model{

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until setData is called, so getCollectAlbums returns null before then.
	 */
	private List<CollectAlbum> data = null;
    public int qidan_cnt = 0;
    public int cnt = 0;
    
    public void setData(List<CollectAlbum> albums){
    	data = albums;
    }
    
    public List<CollectAlbum> getCollectAlbums(){
    	return data;
    }
}
