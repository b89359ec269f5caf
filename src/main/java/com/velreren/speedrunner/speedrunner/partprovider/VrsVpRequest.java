/*
 * Builds the cache request for one album and video pair: it forms the URL from the two ids, and it
 * computes a pair of query values from the current time and the album id. The second value is an
 * MD5 hex digest made by md5 and then toHex.
 */
package com.velreren.speedrunner.speedrunner.partprovider;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VrsVpRequest {
	private String videoId;
	private String albumId;
	
	public VrsVpRequest(String videoId, String albumId){
		this.videoId = videoId;
		this.albumId = albumId;
	}

	public String getHttpUrl(){
		return "http://cache.video.velreren.com/vp/" + albumId + "/" + videoId + "/";
	}
	
	/**
	 * Only an exact match on the one domain gives its host; any other domain gives the default
	 * host. A null domain throws here.
	 */
	public String getHttpUrl(String domain){
		if(domain.equals("ptqy.gitv.tv")){
			return "http://cache.video.ptqy.gitv.tv/vp/" + albumId + "/" + videoId + "/";
		}else{
			return "http://cache.video.velreren.com/vp/" + albumId + "/" + videoId + "/";
		}
	}
	
	public String[] calcVpsAndVpc(){
		// Calculation of vps and vpc.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
		String timestamp = sdf.format(date);
		// The first value is the timestamp with the "tv" prefix. The digest input joins the same
		// timestamp with the album id, so both values must come from this one call.
		String vps = "tv" + timestamp;
		String vpc = md5("vis" + albumId + "tv" + timestamp);
		
		return new String[]{vps, vpc};
	}

	private static String md5(String str) {
		try {
			System.out.println("Calculate md5 for " + str);
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(str.getBytes());
			String md5 = toHex(md.digest());
			System.out.println("MD5 result: " + md5);
			return md5;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when hashing throws, so callers can receive null.
		return null;
	}

	private static String toHex(byte[] buffer) {
		StringBuilder sb = new StringBuilder();
		for (byte b : buffer) {
			// The mask makes the byte unsigned before formatting, and single digits are
			// zero-padded. For example, byte -1 gives "ff" and byte 10 gives "0a", so every byte
			// gives two characters.
			String s = Integer.toHexString(b & 0xFF);
			if (s.length() == 1) {
				sb.append("0");
			}
			sb.append(s);
		}
		return sb.toString();
	}
}
