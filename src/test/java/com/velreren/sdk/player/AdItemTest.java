/*
 * Tests AdItem's two constructors and FutureAdSlotInfo. One AdItem constructor parses an ad JSON
 * string, and the other adapts an ad-engine CupidAd with a creative map. Corner, front and middle
 * ads come from JSON, while an overlay comes from the engine object. Each assertion reads a getter
 * back against the input value it was built from.
 */
package com.velreren.sdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velreren.ads.CupidAd;
import com.velreren.ads.CupidFutureSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdItemTest {

    @Test
    public void describesAdsFromJsonAndFromTheAdEngine() {
        // The JSON gives duration 15000 and qrDuration 5000, but the getters return 15 and 5, so
        // these values are read as milliseconds and returned in seconds. flipTimes and needQR
        // arrive as strings.
        AdItem corner = new AdItem("{\"startTime\":30,\"ads\":[{\"adId\":7,\"clickThroughUrl\":\"http://ad/c\","
                + "\"clickThroughType\":1,\"duration\":15000,\"creativeObject\":{\"imgUrl\":\"http://ad/i.png\","
                + "\"flipTimes\":\"3\",\"position\":\"left\"},\"needQR\":\"true\",\"qr\":{\"qrTitle\":\"Scan\","
                + "\"qrDes\":\"more\",\"qrDuration\":5000,\"qrHeightScale\":0.3}}]}", AdItem.AdType.CORNER);
        assertEquals(30, corner.getStartTime());
        assertEquals(7, corner.getId());
        assertEquals(15, corner.getDuration());
        assertEquals(AdItem.ClickThroughType.WEBVIEW, corner.getClickThroughType());
        assertEquals("http://ad/i.png", corner.getImageUrl());
        assertEquals(3, corner.getFlipTimes());
        assertEquals(AdItem.PicPosition.LEFT, corner.getCornerImgPosition());
        // The QR item has no url of its own in the JSON, and its url comes out equal to the ad's
        // clickThroughUrl. Its position matches the corner picture's "left".
        assertEquals("http://ad/c", corner.getQRItem().getUrl());
        assertEquals(AdItem.QRItem.QRPosition.LEFT, corner.getQRItem().getPosition());
        assertEquals(5, corner.getQRItem().getDuration());

        AdItem front = new AdItem("{\"adId\":1,\"deliverType\":2,\"skippableTime\":5,\"needPushToMobile\":\"true\","
                + "\"pushTipPosition\":\"left\",\"creativeObject\":{}}", AdItem.AdType.FRONT);
        // deliverType 2 maps to TRUEVIEW here, and 1 maps to PMP for the middle ad below.
        assertEquals(AdItem.DeliverType.TRUEVIEW, front.getDeliverType());
        assertEquals(5, front.getSkippableTime());
        assertTrue(front.isNeedAdBadge());
        assertEquals(AdItem.PicPosition.LEFT, front.getPushMobileTipPosition());
        AdItem middle = new AdItem("{\"adId\":2,\"deliverType\":1}", AdItem.AdType.MIDDLE); // no creativeObject
        assertEquals(AdItem.DeliverType.PMP, middle.getDeliverType());
        // The middle ad needs the badge with neither a creativeObject nor needPushToMobile, so the
        // badge does not follow those fields, and a missing creativeObject does not break parsing.
        assertTrue(middle.isNeedAdBadge());

        Map<String, Object> creative = new HashMap<String, Object>();
        creative.put("creativeUrl", "http://ad/o.png");
        // Creative values are put in as strings. The overlay's duration 8 is none of the numeric
        // CupidAd arguments, so it is read from this map's "duration".
        creative.put("duration", "8");
        creative.put("isCloseable", "true");
        creative.put("xScale", "0.5");
        creative.put("width", "320");
        AdItem overlay = new AdItem(new CupidAd(9, 20, 3, "http://ad/v.mp4", "http://ad/c", CupidAd.ClickThroughType.VIP,
                CupidAd.DeliverType.DELIVER_VIP_AD, creative), AdItem.AdType.COMMONOVERLAY);
        assertEquals(9, overlay.getId());
        assertEquals(8, overlay.getDuration());
        assertEquals("http://ad/v.mp4", overlay.getUrl());
        assertEquals("http://ad/o.png", overlay.getImageUrl());
        assertEquals(AdItem.ClickThroughType.VIP, overlay.getClickThroughType());
        assertEquals(AdItem.DeliverType.VIPAD, overlay.getDeliverType());
        assertTrue(overlay.isCloseable());
        assertEquals(0.5, overlay.getImageXScale(), 0.0);
        // No "yScale" key was put in the map, so getImageYScale falls back to -1.0.
        // needShowImmediately and isNeedQR also read false when their keys are absent.
        assertEquals(-1.0, overlay.getImageYScale(), 0.0);
        assertEquals(320, overlay.getImageWidth());
        assertFalse(overlay.needShowImmediately());
        assertFalse(overlay.isNeedQR());

        // In CupidFutureSlot(600, 4, 2), 600 becomes the start time and 2 the sequence id. A
        // middle argument of 4 gives CORNER, while 7 gives UNKNOWN.
        FutureAdSlotInfo slot = new FutureAdSlotInfo(new CupidFutureSlot(600, 4, 2));
        assertEquals(AdItem.AdType.CORNER, slot.getAdType());
        assertEquals(600, slot.getStartTime());
        assertEquals(2, slot.getSequenceId());
        assertEquals(AdItem.AdType.UNKNOWN, new FutureAdSlotInfo(new CupidFutureSlot(0, 7, 0)).getAdType());
    }
}
