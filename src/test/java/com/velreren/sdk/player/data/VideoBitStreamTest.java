/*
 * Tests how VideoBitStream turns a comma-separated list of stream values into BitStream entries
 * under a device profile, and how it picks the stream to play for a setting. The three flags of
 * the profile() fake decide 4K support, H.265 4K support and the default setting value.
 */
package com.velreren.sdk.player.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IPlayerLibProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoBitStreamTest {

    /**
     * The flags are captured as final parameters, so each test can build the device it needs in
     * one call.
     */
    static IPlayerLibProfile profile(final boolean open4k, final boolean h265, final int setting) {
        return new IPlayerLibProfile() {
            public boolean isOpen4kStream() {
                return open4k;
            }

            public boolean isSupport4kH265Stream() {
                return h265;
            }

            public int getDefaultStreamType() {
                return setting;
            }
        };
    }

    @Test
    public void choosesTheClosestPlayableStreamForTheSetting() {
        IPlayerLibProfile profile = profile(false, false, 5);
        // Values 2, 4 and 5 give HIGH, 720P and 1080P. Value 10 falls back to HIGH because 4K is
        // closed, and the list still holds HIGH only once, so four values yield three streams.
        VideoBitStream streams = new VideoBitStream("2,4,5,10", profile);
        // 4K is not opened on this device, so vid 10 falls back to the high stream
        assertEquals(Arrays.asList(BitStream.BITSTREAM_HIGH, BitStream.BITSTREAM_720P, BitStream.BITSTREAM_1080P),
                streams.getBitStreams());
        // an absent stream (4K) in the play list is skipped
        streams.setPlayBitStreams(Arrays.asList(BitStream.BITSTREAM_HIGH, BitStream.BITSTREAM_720P, BitStream.BITSTREAM_4K));
        // The profile's default setting 5 maps to 1080P.
        BitStream setting = VideoBitStream.getBitStreamSetting(profile);
        assertEquals(BitStream.BITSTREAM_1080P, setting);
        // 1080P is not in the play list, and 4K was skipped, so the closest playable stream, 720P,
        // is returned.
        assertEquals(BitStream.BITSTREAM_720P, streams.getMostSuitableBitStream(setting));
        assertFalse(streams.isPlayStream(BitStream.BITSTREAM_1080P));
    }

    @Test
    public void dolbyAndFourKRules() {
        VideoBitStream streams = new VideoBitStream("4,15", profile(false, false, 15));
        streams.setPlayBitStreams(Arrays.asList(BitStream.BITSTREAM_720P, BitStream.BITSTREAM_1080P_DOLBY));
        // A Dolby setting gets the Dolby stream when it is playable, but a plain 1080P setting
        // never takes the Dolby stream and falls back to 720P.
        assertEquals(BitStream.BITSTREAM_1080P_DOLBY, streams.getMostSuitableBitStream(BitStream.BITSTREAM_1080P_DOLBY));
        assertEquals(BitStream.BITSTREAM_720P, streams.getMostSuitableBitStream(BitStream.BITSTREAM_1080P));

        // With 4K open, value 10 gives 4K. Value 19 also needs H.265 support, and without it value
        // 19 falls back to HIGH.
        assertEquals(BitStream.BITSTREAM_4K, BitStream.get(10, profile(true, false, 10)));
        assertEquals(BitStream.BITSTREAM_HIGH, BitStream.get(19, profile(true, false, 10)));
        assertEquals(BitStream.BITSTREAM_4K_H265, BitStream.get(19, profile(true, true, 10)));
        // Even an empty value list counts HIGH as playable.
        assertTrue(new VideoBitStream("", profile(false, false, 2)).isPlayStream(BitStream.BITSTREAM_HIGH));
        // an unknown value has no setting weight
        assertEquals(0, BitStream.getSettingWeight(99));
    }
}
