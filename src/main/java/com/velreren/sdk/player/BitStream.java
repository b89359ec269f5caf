/*
 * Defines a fixed catalogue of stream-quality entries and lookups over it. Each entry has an
 * integer value that identifies it, a setting weight that is shared by every variant of one
 * resolution, two format flags, and a Group. The static blocks build a value-to-weight map and an
 * ordered list named values. Lookups either scan that list or read the map. Lookups differ on a
 * miss: get returns BITSTREAM_HIGH, valueOf returns null and getSettingWeight returns 0. Equality
 * and ordering use the value only.
 */
package com.velreren.sdk.player;

import com.velreren.video.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * <p>
 * 清晰度
 */
public class BitStream implements Comparable<BitStream> {

    /**
     * getNormalDefinition uses Group to skip the Dolby and H265 variants and return the NORMAL
     * entry of the same weight.
     */
    public enum Group {
        NORMAL, DOLBY, H265
    }

    /**
     * Constructor arguments are the value, the setting weight, the dolby flag, the h265 flag and
     * the group.
     */
    public static final BitStream BITSTREAM_STANDARD = new BitStream(1, 1, false, false, Group.NORMAL);

    public static final BitStream BITSTREAM_HIGH = new BitStream(2, 2, false, false, Group.NORMAL);

    public static final BitStream BITSTREAM_720P = new BitStream(4, 4, false, false, Group.NORMAL);

    /**
     * This entry keeps the weight 4 of BITSTREAM_720P but has its own value 14. Lookups by value
     * tell the two apart, while lookups by weight treat them as equal.
     */
    public static final BitStream BITSTREAM_720P_DOLBY = new BitStream(14, 4, true, false, Group.DOLBY);

    public static final BitStream BITSTREAM_720P_H265 = new BitStream(17, 4, false, true, Group.H265);

    public static final BitStream BITSTREAM_1080P = new BitStream(5, 5, false, false, Group.NORMAL);

    public static final BitStream BITSTREAM_1080P_DOLBY = new BitStream(15, 5, true, false, Group.DOLBY);

    public static final BitStream BITSTREAM_1080P_H265 = new BitStream(18, 5, false, true, Group.H265);

    public static final BitStream BITSTREAM_4K = new BitStream(10, 10, false, false, Group.NORMAL);

    public static final BitStream BITSTREAM_4K_DOLBY = new BitStream(16, 10, true, false, Group.DOLBY);

    public static final BitStream BITSTREAM_4K_H265 = new BitStream(19, 10, false, true, Group.H265);

    /**
     * Value 0 and weight 0. This entry is in values but not in settingWeightByValue, and
     * getSettingWeight returns its weight of 0 for any value it cannot find.
     */
    public static final BitStream BITSTREAM_UNKNOWN = new BitStream(0, 0, false, false, Group.NORMAL);

    private static Map<Integer, Integer> settingWeightByValue;

    static {
        // This block must stay below the constant declarations, because static initializers run in
        // textual order. If it came before them, the constants would still be null here and
        // getValue would throw.
        settingWeightByValue = new HashMap<Integer, Integer>();
        settingWeightByValue.put(BITSTREAM_STANDARD.getValue(), BITSTREAM_STANDARD.getSettingWeight());
        settingWeightByValue.put(BITSTREAM_HIGH.getValue(), BITSTREAM_HIGH.getSettingWeight());
        settingWeightByValue.put(BITSTREAM_720P.getValue(), BITSTREAM_720P.getSettingWeight());
        settingWeightByValue.put(BITSTREAM_720P_DOLBY.getValue(), BITSTREAM_720P_DOLBY.getSettingWeight());
        settingWeightByValue.put(BITSTREAM_720P_H265.getValue(), BITSTREAM_720P_H265.getSettingWeight());
        settingWeightByValue.put(BITSTREAM_1080P.getValue(), BITSTREAM_1080P.getSettingWeight());
        settingWeightByValue.put(BITSTREAM_1080P_DOLBY.getValue(), BITSTREAM_1080P_DOLBY.getSettingWeight());
        settingWeightByValue.put(BITSTREAM_1080P_H265.getValue(), BITSTREAM_1080P_H265.getSettingWeight());
        settingWeightByValue.put(BITSTREAM_4K.getValue(), BITSTREAM_4K.getSettingWeight());
        settingWeightByValue.put(BITSTREAM_4K_DOLBY.getValue(), BITSTREAM_4K_DOLBY.getSettingWeight());
        settingWeightByValue.put(BITSTREAM_4K_H265.getValue(), BITSTREAM_4K_H265.getSettingWeight());
    }

    private boolean dolby;

    private boolean h265;
    private Group group;
    private int value;
    private final int settingWeight;

    /**
     * Lookups return the first entry in list order whose value matches. Because it is a
     * CopyOnWriteArrayList, each loop over it iterates a snapshot, so entries added at the same
     * time do not break a scan in progress.
     */
    public static List<BitStream> values = new CopyOnWriteArrayList<BitStream>();
    /**
     * Every call to get(int, IPlayerLibProfile) overwrites this static field, so the most recent
     * caller's profile is the one kept.
     */
    private static IPlayerLibProfile playerLibProfile;

    static {
        values.add(BITSTREAM_STANDARD);
        values.add(BITSTREAM_HIGH);
        values.add(BITSTREAM_720P);
        values.add(BITSTREAM_720P_DOLBY);
        values.add(BITSTREAM_720P_H265);
        values.add(BITSTREAM_1080P);
        values.add(BITSTREAM_1080P_DOLBY);
        values.add(BITSTREAM_1080P_H265);
        values.add(BITSTREAM_4K);
        values.add(BITSTREAM_4K_DOLBY);
        values.add(BITSTREAM_4K_H265);
        values.add(BITSTREAM_UNKNOWN);
    }

    public Group getGroup() {
        return group;
    }

    private BitStream(int value, int settingWeight, boolean dolby, boolean h265, Group group) {
        this.value = value;
        this.settingWeight = settingWeight;
        this.dolby = dolby;
        this.h265 = h265;
        this.group = group;
    }

    /**
     * The value is resolved through get first, so a value that is not in the table gives
     * BITSTREAM_HIGH. Dolby and H265 values are then replaced by the NORMAL entry of the same
     * resolution, for example 18 gives BITSTREAM_1080P and 14 gives BITSTREAM_720P.
     */
    public static BitStream switchToCommonBitStream(int bitStream) {
        BitStream commonBitStream = get(bitStream);
        switch (bitStream) {
            case 14:
                commonBitStream = BITSTREAM_720P;
                break;
            case 17:
                commonBitStream = BITSTREAM_720P;
                break;
            case 15:
                commonBitStream = BITSTREAM_1080P;
                break;
            case 18:
                commonBitStream = BITSTREAM_1080P;
                break;
            case 16:
                commonBitStream = BITSTREAM_4K;
                break;
            case 19:
                commonBitStream = BITSTREAM_4K;
                break;
            default:
                break;
        }
        return commonBitStream;
    }

    public boolean isDolby() {
        return dolby;
    }

    public boolean isH265() {
        return h265;
    }

    /**
     * Only the value is compared, so any instance holding 10, 16 or 19 counts as 4K.
     */
    public boolean is4K() {
        if (value == BITSTREAM_4K.getValue() || value == BITSTREAM_4K_DOLBY.getValue()
                || value == BITSTREAM_4K_H265.getValue()) {
            return true;
        }
        return false;
    }

    /**
     * Works on the raw values without a lookup: only 14, 15 and 16 are true.
     */
    public static boolean isDolby(int bitStream) {
        if (bitStream == BITSTREAM_720P_DOLBY.getValue() || bitStream == BITSTREAM_1080P_DOLBY.getValue()
                || bitStream == BITSTREAM_4K_DOLBY.getValue()) {
            return true;
        }
        return false;
    }

    public static boolean isH265(int bitStream) {
        if (bitStream == BITSTREAM_720P_H265.getValue() || bitStream == BITSTREAM_1080P_H265.getValue()
                || bitStream == BITSTREAM_4K_H265.getValue()) {
            return true;
        }
        return false;
    }

    /**
     * The three Dolby entries have distinct weights of 4, 5 and 10, so each weight picks at most
     * one of them. For example, 5 gives BITSTREAM_1080P_DOLBY, and 1, 2 or any other weight gives
     * null.
     */
    public static BitStream reverseDolbyBitStreamFromWeight(int weight) {
        if (BITSTREAM_720P_DOLBY.getSettingWeight() == weight) {
            return BITSTREAM_720P_DOLBY;
        } else if (BITSTREAM_1080P_DOLBY.getSettingWeight() == weight) {
            return BITSTREAM_1080P_DOLBY;
        } else if (BITSTREAM_4K_DOLBY.getSettingWeight() == weight) {
            return BITSTREAM_4K_DOLBY;
        } else {
            return null;
        }
    }

    /**
     * For example, 17 reads 4 from the map, and a value that is not in the map, such as 3, gives
     * 0.
     */
    public static int getSettingWeight(int bitStream) {
        Integer weight = settingWeightByValue.get(bitStream);
        return weight != null ? weight : BITSTREAM_UNKNOWN.getSettingWeight();
    }

    public int getValue() {
        return value;
    }

    public int getSettingWeight() {
        return settingWeight;
    }

    public String getDefinitionString() {
        return String.valueOf(value);
    }

    /**
     * The scan checks every entry, including UNKNOWN, so 0 finds UNKNOWN. A value with no match
     * falls back to BITSTREAM_HIGH rather than null.
     */
    public static BitStream get(int value) {
        BitStream result = BITSTREAM_HIGH;
        for (BitStream definition : values) {
            if (definition.getValue() == value) {
                result = definition;
                break;
            }
        }
        return result;
    }

    /**
     * The argument must not be null, because its weight is read on the first NORMAL entry. For
     * example, BITSTREAM_4K_H265 (weight 10) gives BITSTREAM_4K. If no NORMAL entry shares the
     * weight, the argument itself is returned.
     */
    public static BitStream getNormalDefinition(BitStream definition) {
        BitStream result = definition;
        for (BitStream temp : values) {
            if (temp.getGroup() != Group.NORMAL) {
                continue;
            }
            if (temp.getSettingWeight() == definition.getSettingWeight()) {
                result = temp;
                break;
            }
        }
        // The debug flag is checked first, so the log string is not built when debugging is off.
        if(LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/BitStream", "getNormalDefinition:"+definition + " >> " + result);
        }
        return result;
    }

    /**
     * The profile is stored and is read only when a value matches, so it must be non-null for any
     * value that is in the table. If a match is rejected, the scan goes on, and because values are
     * unique it ends at BITSTREAM_HIGH. For example, 19 with 4K open but 4K H265 unsupported gives
     * BITSTREAM_HIGH.
     */
    public static BitStream get(int value, IPlayerLibProfile playerLibProfile) {
        BitStream.playerLibProfile = playerLibProfile;
        BitStream result = BITSTREAM_HIGH;
        for (BitStream definition : values) {
            if (definition.getValue() == value) {
                boolean is4K = BITSTREAM_4K.getValue() == value || BITSTREAM_4K_DOLBY.getValue() == value
                        || BITSTREAM_4K_H265.getValue() == value;
                boolean open4kStream = BitStream.playerLibProfile.isOpen4kStream();

                boolean is4KH265 = BITSTREAM_4K_H265.getValue() == value;
                boolean support4kH265Stream = BitStream.playerLibProfile.isSupport4kH265Stream();
                // 4K streams need to be opened, 4K H265 streams need to be supported
                if (!(is4K && !open4kStream || is4KH265 && !support4kH265Stream)) {
                    result = definition;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Also returns true for 0, because UNKNOWN is in the list.
     */
    public static boolean contains(int value) {
        for (BitStream definition : values) {
            if (value == definition.getValue()) {
                return true;
            }
        }
        return false;
    }

    public boolean equals(Object anObject) {
        if (!(anObject instanceof BitStream)) {
            return false;
        }
        BitStream item = (BitStream) anObject;
        if (item.getValue() == value) {
            return true;
        }
        return false;
    }

    public String toString() {
        return "BitStream[" + "value:" + value + ", weight:" + settingWeight + "]";
    }

    /**
     * Orders by value, not by weight or resolution. For example, BITSTREAM_720P_DOLBY (14) sorts
     * after BITSTREAM_4K (10).
     */
    public int compareTo(BitStream another) {
        return getValue() - another.getValue();
    }

    /**
     * Unlike get, this returns null for a value that is not in values.
     */
    public static BitStream valueOf(int value) {
        for (BitStream item : values) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return null;
    }
}
