/*
 * Checks that each URL builder fills its %s template with the call's arguments, followed by values
 * from the platform's API properties. It also checks that VrsActionUrl adds an md5 signature for
 * the actions it knows and gives null otherwise. PlatformFactory.reset() runs first; the expected
 * version 1.0 and the empty auth id are what the platform reports after it.
 */
package com.velreren.tvapi.vrs.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velreren.tvapi.platform.PlatformFactory;
import com.velreren.tvapi.type.PlatformType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlBuildersTest {

	/** Templates filled from the arguments (url-encoded) and the API property (version, auth id, platform code). */
	@Test
	public void buildersFillTheirTemplates() {
		PlatformFactory.reset();
		AuthIdUrl authId = new AuthIdUrl("http://itv.velreren.com/api/search/%s/%s?apkVer=%s&authId=%s");
		// The space becomes + and the Chinese character its UTF-8 percent form, as form URL
		// encoding gives.
		assertEquals("http://itv.velreren.com/api/search/a+b/%E4%B8%AD?apkVer=1.0&authId=",
				authId.build("a b", "中"));
		assertEquals("http://itv.velreren.com/auth?authId=", new AuthIdUrl("http://itv.velreren.com/auth?authId=%s").build());
		// AuthIdUrl adds no header.
		assertNull(authId.header());

		PlaybackUrl playback = new PlaybackUrl("http://itv.velreren.com/play/%s/%s/%s?bids=%s");
		// The fourth slot always takes the bids list 1,2,7, with its commas encoded as %2C.
		assertEquals("http://itv.velreren.com/play/101/202/3?bids=1%2C2%2C7", playback.build("101", "202", "3"));
		// other argument counts: the template as it is
		assertEquals("http://itv.velreren.com/play/%s/%s/%s?bids=%s", playback.build("101"));

		// args, then vip flag, language, version, live/vip level, auth id, platform code
		ProfileUrl profile = new ProfileUrl("http://itv.velreren.com/profile/%s?isVip=%s&lang=%s&v=%s&level=%s&authId=%s&pc=%s");
		// Only u1 comes from the call; the rest come from the platform: vip 1, empty language, and
		// version and level both 1.0.
		assertEquals("http://itv.velreren.com/profile/u1?isVip=1&lang=&v=1.0&level=1.0&authId=&pc=04022001010000000000",
				profile.build("u1"));

		// qypid is joined with & when the template already has a query and with ? when it has
		// none, as the next line shows.
		assertEquals("http://itv.velreren.com/q/7?x=1&qypid=-1_5201", new QypidUrl("http://itv.velreren.com/q/%s?x=1").build("7"));
		assertEquals("http://itv.velreren.com/q/7?qypid=-1_5201", new QypidUrl("http://itv.velreren.com/q/%s").build("7"));
	}

	/** keepalive and check-vip: args, the platform's agent type and the md5 signature over them and KEY. */
	@Test
	public void vrsActionUrlsAreSigned() {
		VrsActionUrl keepAlive = new VrsActionUrl("http://l.rcd.velreren.com/keepalive.action?uid=%s&agent=%s&tvId=%s&t=%s&sign=%s");
		assertEquals("http://l.rcd.velreren.com/keepalive.action?uid=1001&agent=28&tvId=20101&t=1700000000"
				+ "&sign=0f696b7a22e6320c8153a1999c07ba8e", keepAlive.build(PlatformType.NORMAL, "1001", "20101", "1700000000"));
		// Fewer arguments than the keepalive template needs give null.
		assertNull(keepAlive.build(PlatformType.NORMAL, "1001"));

		VrsActionUrl checkVip = new VrsActionUrl("http://passport.velreren.com/secure_check_vip.action?auth=%s&agent=%s&sig=%s&did=%s");
		// The space in the auth token is encoded as +, and did stays empty.
		assertEquals("http://passport.velreren.com/secure_check_vip.action?auth=tok+1001&agent=28"
				+ "&sig=fb53fd50f2e02eac48d62878772bc775&did=", checkVip.build(PlatformType.NORMAL, "tok 1001"));
		// An action that is neither keepalive nor check-vip gives null.
		assertNull(new VrsActionUrl("http://itv.velreren.com/other.action?x=%s").build(PlatformType.NORMAL, "1"));
	}
}
