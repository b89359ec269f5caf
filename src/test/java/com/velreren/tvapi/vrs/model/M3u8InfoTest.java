/*
 * Parses an M3u8Info from JSON with fastjson and checks how it picks a stream among its vidl
 * entries by their vd flag.
 */
package com.velreren.tvapi.vrs.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class M3u8InfoTest {

	/** Stream choice the downloader rests on: vid by vd, highest vd not above the wish, else the lowest. */
	@Test
	public void streamChoice() {
		M3u8Info info = JSON.parseObject("{\"vid\":\"v2\",\"vd\":\"2\",\"m3utx\":\"http://m/x.m3u8\","
				+ "\"vidl\":[{\"vid\":\"v4\",\"vd\":4},{\"vid\":\"v2\",\"vd\":2},{\"vid\":\"v96\",\"vd\":96}]}", M3u8Info.class);
		// getVid matches vd exactly: 4 is listed and 5 is not, so 5 gives null.
		assertEquals("v4", info.getVid(4));
		assertNull(info.getVid(5));
		// The highest flag not above the wish: 5 gives 4 and 2 gives 2; 1 is below every entry, so
		// it falls back to the lowest, 2.
		assertEquals(Integer.valueOf(4), info.getHighestVidFlag(5));
		assertEquals(Integer.valueOf(2), info.getHighestVidFlag(2));
		assertEquals(Integer.valueOf(2), info.getHighestVidFlag(1));
		assertEquals(Integer.valueOf(2), info.getLowestVidFlag(96));
		info.vidl.clear();
		// With vidl emptied, the wished flag 3 comes back unchanged.
		assertEquals(Integer.valueOf(3), info.getHighestVidFlag(3));
	}
}
