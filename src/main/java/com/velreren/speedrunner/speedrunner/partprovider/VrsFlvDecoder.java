/*
 * Parses the JSON answer into VpAnswer and builds a data URL from the first fragment path ending
 * in ".f4v". decode walks each tkl entry and each of its vs entries, and for each vs checks flvs
 * first, falling back to fs only when flvs is null or empty. A parse error or a missing match is
 * printed and yields null. decodeUrl relies on the answer field that decode sets, choosing du or
 * dd by the answer type.
 */
package com.velreren.speedrunner.speedrunner.partprovider;

import com.alibaba.fastjson.JSON;

public class VrsFlvDecoder {
	public static final int TYPE_HTTP = 1;
	public static final int TYPE_FLVS = 2;
	
	// XOR key for the hex segments of an encoded fragment path
	private final static int[] xorKeys = new int[] { 0x00, 0x00, 0x00 };
	private final String answerJson;
	private VpAnswer answer;

	public VrsFlvDecoder(String answerJson) {
		this.answerJson = answerJson;
	}

	private String decodeUrl(String url) {

		String decodedKeys = url;

		if (url != null && !url.endsWith(".f4v")) {
			String[] segments = url.split("-");
			int len = segments.length;
			decodedKeys = new String();

			// Segments are read front to back while i counts down, so segment k uses
			// xorKeys[(len-1-k)%3], and each value is prepended; with three segments the first
			// uses xorKeys[2] and ends up last.
			for (int i = len - 1; i >= 0; --i) {
				String str = segments[len - i - 1];

				char nc = (char) (Integer.valueOf(str, 16) ^ xorKeys[i % 3]);
				decodedKeys = String.valueOf((int) nc) + decodedKeys;
			}
			System.out.println("Decoding: " + url);
			System.out.println("Decode result: " + decodedKeys);
		}

		if (answer.t == TYPE_FLVS) {
			url = answer.du;
		} else {
			url = answer.dd;
		}

		String[] list = url.split("/");

		if (list != null && list.length > 0) {
			url = "http://pdata.video.velreren.com/"
					+ list[list.length - 1];
		}

		url += decodedKeys;

		System.out.println("Need to decode from libKey: " + url);

		return url;
	}

	public String decode() {
		try {
			answer = JSON.parseObject(answerJson, VpAnswer.class);

			if (answer.tkl == null || answer.tkl.isEmpty()) {
				throw new IllegalArgumentException("Server answer: "
						+ answerJson);
			}

			for (VpTkl tk : answer.tkl) {
				if (tk == null || tk.vs == null) {
					continue;
				}

				for (VpVs vs : tk.vs) {
					if (vs == null) {
						continue;
					}

					if (vs.flvs != null && !vs.flvs.isEmpty()) {
						for (VpFrag f : vs.flvs) {
							if (f.l.endsWith(".f4v")) {
								return decodeUrl(f.l);
							}
						}
					} else if (vs.fs != null && !vs.fs.isEmpty()) {
						for (VpFrag f : vs.fs) {
							if (f.l.endsWith(".f4v")) {
								return decodeUrl(f.l);
							}
						}
					}

				}
			}

			throw new IllegalArgumentException("Server answer: "
					+ answerJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
