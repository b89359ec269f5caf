package com.velreren.speedrunner.speedrunner.partprovider;

import java.util.List;

// Field names match the keys of the server's JSON answer.
public class VpTkl {
	public int id;
	public int lid;
	public List<VpVs> vs;
}
