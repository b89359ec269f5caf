package com.velreren.speedrunner.speedrunner.partprovider;

// Field names match the keys of the server's JSON answer.
public class VpFrag {
	public int d;
	public int msz;
	public int b;
	public String l = "";
}
