/*
 * Tests PlatformFactory.create. Each PlatformType gets its own PlatformConfig class, codes,
 * partner id and login type. One instance per type is cached until reset() drops it, and the test
 * resets first so a config cached by another test cannot leak in.
 */
package com.velreren.tvapi.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velreren.tvapi.platform.android.IphoneConfig;
import com.velreren.tvapi.platform.holatek.HolatekVipConfig;
import com.velreren.tvapi.type.PartnerLoginType;
import com.velreren.tvapi.type.PlatformType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformFactoryTest {

	/** Each platform gets its own codes, whatever was asked before; reset() clears the cache. */
	@Test
	public void createGivesEachPlatformItsCodes() {
		PlatformFactory.reset();
		PlatformConfig tv = PlatformFactory.create(PlatformType.NORMAL);
		assertEquals("04022001010000000000", tv.getPlatformCode());
		assertEquals(PartnerLoginType.DEFAULT, tv.getLoginType());

		// HOLATEKVIP's channel code equals its platform code, and it logs in with OPENID rather
		// than NORMAL's DEFAULT.
		PlatformConfig holatek = PlatformFactory.create(PlatformType.HOLATEKVIP);
		assertTrue(holatek instanceof HolatekVipConfig);
		assertEquals("04022002111000000000", holatek.getPlatformCode());
		assertEquals("04022002111000000000", holatek.channelCode);
		assertEquals("151", holatek.partnerId);
		assertEquals(PartnerLoginType.OPENID, holatek.getLoginType());

		PlatformConfig iphone = PlatformFactory.create(PlatformType.IPHONE);
		assertTrue(iphone instanceof IphoneConfig);
		assertEquals("02032001010000000000", iphone.getPlatformCode());
		assertEquals("20", iphone.partnerId);

		// A repeat create for the same type returns the cached object. After reset, a new object
		// is built with the same codes.
		assertSame(iphone, PlatformFactory.create(PlatformType.IPHONE));
		PlatformFactory.reset();
		PlatformConfig again = PlatformFactory.create(PlatformType.IPHONE);
		assertNotSame(iphone, again);
		assertEquals("02032001010000000000", again.getPlatformCode());
	}
}
