package com.velreren.speedrunner.speedrunner.partprovider;

import java.util.List;

// Field names match the keys of the server's JSON answer.
public class VpAnswer {
	public String dts;
	public String du;
	public String bossStatus;
	public int    t;
	public String aid;
	public String dm;
    public String dd;
    public List<VpTkl> tkl;
}
