package com.velreren.speedrunner.speedrunner.partprovider;

import java.util.List;

// Field names match the keys of the server's JSON answer.
public class VpVs {
	public String mu;
	public List<VpFrag> fs;
	public List<VpFrag> flvs;
}
