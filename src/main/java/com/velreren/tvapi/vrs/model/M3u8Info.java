/*
 * Holds one m3u8 response and looks up streams in vidl by their vd value, skipping null entries.
 * getHighestVidFlag falls back to getLowestVidFlag, which in turn falls back to the requested vd,
 * so a non-null vd always produces a non-null result.
 */
package com.velreren.tvapi.vrs.model;

import java.util.List;

/**
 * 播放鉴权返回的 m3u8 信息：当前 vid/vd、m3u8 地址及各码流列表
 */
public class M3u8Info extends Model {
	private static final long serialVersionUID = 1L;

	public String vid;
	public String vd;
	public String m3utx;
	public List<Vid> vidl;

	public String getM3utx() {
		return m3utx;
	}

	/** 清晰度 vd 对应的 vid，无则 null */
	public String getVid(Integer vd) {
		if (vidl != null && vd != null) {
			for (Vid v : vidl) {
				// vd is unboxed and compared by value against the int field, and the first match
				// in list order wins.
				if (v != null && v.vd == vd) {
					return v.vid;
				}
			}
		}
		return null;
	}

	/** 不高于 vd 的最高码流；没有时取最低码流 */
	public Integer getHighestVidFlag(Integer vd) {
		Integer highest = null;
		if (vidl != null && vd != null) {
			for (Vid v : vidl) {
				if (v != null && v.vd <= vd && (highest == null || v.vd > highest)) {
					highest = v.vd;
				}
			}
		}
		// Example: vidl vd values 2, 4 and 5 with vd 3 give 2; vd 1 matches none of them, so the
		// lowest value, 2, is returned.
		return highest != null ? highest : getLowestVidFlag(vd);
	}

	/** 最低码流；列表为空时返回 vd 本身 */
	public Integer getLowestVidFlag(Integer vd) {
		Integer lowest = null;
		if (vidl != null) {
			for (Vid v : vidl) {
				if (v != null && (lowest == null || v.vd < lowest)) {
					lowest = v.vd;
				}
			}
		}
		return lowest != null ? lowest : vd;
	}
}
