package com.velreren.tvapi.tv2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	/** buildJson keeps the field names, so the offline album reads it back; series and source rules. */
	@Test
	public void jsonRoundTripAndKinds() {
		Album album = new Album();
		album.tvQid = "101";
		album.name = "A";
		album.isSeries = 1;
		album.order = 3;
		album.sourceCode = "0";
		album.cast = new Cast();
		album.cast.actor = "X";
		Album back = JSON.parseObject(album.buildJson(), Album.class);
		assertEquals("101", back.tvQid);
		assertEquals(3, back.order);
		assertEquals("X", back.cast.actor);
		assertTrue(back.isSeries());
		assertFalse(back.isSourceType());
		back.sourceCode = "20160101";
		assertTrue(back.isSourceType());
		back.sourceCode = "";
		assertFalse(back.isSourceType());
	}
}
