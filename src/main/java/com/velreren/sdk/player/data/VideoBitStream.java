/*
 * Keeps the bitstreams available for one video, each with a play flag and a VIP flag, and picks
 * which one to play. The map is built from vid ids, given either as a comma-separated string or as
 * an int array, each resolved through BitStream.get with the profile; if none resolves, a playable
 * BITSTREAM_HIGH is used instead. The play and VIP flags are then raised by setPlayBitStreams and
 * setVipStreams, and updateBitStream merges another instance's states. getMostSuitableBitStream
 * splits the streams into normal, Dolby and H.265 groups, finds the playable stream with the
 * closest setting weight in each, and getRelatedBitStream picks among those by the setting's type.
 * Most map access goes through a shared lock, and enforcedStress is static, so it is shared by
 * every instance.
 */
package com.velreren.sdk.player.data;

import android.text.TextUtils;

import com.velreren.sdk.player.BitStream;
import com.velreren.sdk.player.IPlayerLibProfile;
import com.velreren.sdk.utils.ListUtils;
import com.velreren.sdk.utils.Utils;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Bitstreams available for a video, each with its play and VIP flags.
 */
public class VideoBitStream {
    /**
     * 表示码率的来源，目前分为系统和原生
     */
    public enum BitStreamSource {
        SYSTEM,
        NATIVE
    }

    /**
     * Passed to BitStream.get so that vid ids resolve according to this profile.
     */
    private IPlayerLibProfile profile;

    /**
     * Available bitstreams and its states.
     */
    private Map<BitStream, StreamState> streams = new HashMap<BitStream, StreamState>();
    /**
     * Play and VIP flags of a bitstream.
     */
    static final class StreamState {
        /**
         * Only streams with this flag can be returned by getMostCloseBitStream; it is raised by
         * setPlayBitStreams or by the constructor's fallback.
         */
        boolean play;
        /**
         * Raised by setVipStreams and read back by getVipStreams; the selection methods never look
         * at it.
         */
        boolean vip;
    }

    /**
     * @param vids vids
     * @param profile profile
     */
    public VideoBitStream(String vids, IPlayerLibProfile profile) {
        // The string is parsed into a sorted int array first; a null or empty string becomes null,
        // which leads to the BITSTREAM_HIGH fallback.
        this(parseVidIds(vids), profile);
    }

    /**
     * Create a VideoBitStream instance of array of vid format.
     * If no vid maps to a known bitstream, {@link BitStream#BITSTREAM_HIGH}
     * is added and marked as playable.
     *
     * @param vids vid array
     * @param profile profile
     */
    public VideoBitStream(int[] vids, IPlayerLibProfile profile) {
        this.profile = profile;
        if (vids != null) {
            for (int vid : vids) {
                // Ids that BitStream.get maps to null are skipped, and when several ids map to one
                // stream, the containsKey check keeps a single state for it.
                BitStream bs = BitStream.get(vid, this.profile);
                if (bs != null && !streams.containsKey(bs)) {
                    streams.put(bs, new StreamState());
                }
            }
        }
        // For example, an empty vid list leaves the map empty, so it ends up holding only
        // BITSTREAM_HIGH with play true; streams added from real ids start with both flags false.
        if (streams.size() == 0) {
            streams.put(BitStream.BITSTREAM_HIGH, new StreamState());
            streams.get(BitStream.BITSTREAM_HIGH).play = true;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VideoBitStream", "VideoBitStream.<init>: def list=" + toString());
        }
    }

    /**
     *
     * @param bs The bitstream to be removed
     */
    public void removeBitStream(BitStream bs) {
        synchronized (lock) {
            streams.remove(bs);
        }
    }

    /**
     * 返回能够使用的码率列表
     *
     * @param streamMap The streamState map to be converted.
     * @return Bitstream list, or null if the input is empty.
     */
    private static List<BitStream> toStreamList(Map<BitStream, StreamState> streamMap) {
        // Returns null rather than an empty list, so callers must check for null.
        if (ListUtils.isEmpty(streamMap)) {
            return null;
        }

        List<BitStream> streams = new ArrayList<BitStream>();
        streams.addAll(streamMap.keySet());

        // Starts from the canonical BitStream.values and removes what is absent, so the result
        // follows that fixed order instead of HashMap iteration order.
        List<BitStream> ret = new ArrayList<BitStream>(BitStream.values);

        for (BitStream bitstream : BitStream.values) {
            if (!streams.contains(bitstream)) {
                ret.remove(bitstream);
            }
        }

        return ret;
    }

    /**
     * 获取用逗号拼接起来的码率字符串
     *
     */
    public String getBitStreamString() {
        // Returns null for an empty map; otherwise it joins each stream's getValue() in canonical
        // order.
        if (ListUtils.isEmpty(streams)) {
            return null;
        }

        StringBuilder b = new StringBuilder();
        List<BitStream> bitStreams = toStreamList(streams);
        for (BitStream bitstream : bitStreams) {
            b.append(bitstream.getValue());
            // A comma follows every element except the last one, so three streams give "a,b,c"
            // with no trailing separator.
            if (bitStreams.lastIndexOf(bitstream) != bitStreams.size() - 1) {
                b.append(",");
            }
        }
        return b.toString();
    }

    /**
     * 获取码率列表
     * @return 码率列表
     */
    public List<BitStream> getBitStreams() {
        synchronized (lock) {
            // Builds a fresh list while holding the lock, so later changes to the map do not show
            // up in it; the result is null when there are no streams.
            return toStreamList(streams);
        }
    }

    /**
     * Parse vid string to vid array.
     *
     * @param vids vid string
     *
     * @return vid array
     */
    private static int[] parseVidIds(String vids) {
        if (TextUtils.isEmpty(vids)) {
            return null;
        }

        String[] svids;
        // String.split drops trailing empty strings, so an input such as ",," yields a zero-length
        // array and the method returns null.
        if ((svids = vids.split(",")) != null && svids.length > 0) {
            int[] vidIds = new int[svids.length];
            for (int i = 0; i < svids.length; i++) {
                vidIds[i] = Utils.getVidId(svids[i]);
            }
            // Sorted ascending, so the constructor visits the ids in numeric order whatever their
            // order in the string.
            Arrays.sort(vidIds);

            return vidIds;
        } else {
            return null;
        }
    }

    /**
     * get the closest matching playable bitstream
     *
     * @param streams   支持的码率列表
     * @param settings 设置的码率
     *
     * @return the most closed bitstream
     */
    public BitStream getMostCloseBitStream(List<BitStream> streams, BitStream settings) {
        // An empty or null candidate list gives null; settings must be non-null because its weight
        // is read.
        if (ListUtils.isEmpty(streams)) {
            return null;
        }

        BitStream nearest = null;
        int minDiffWeight = Integer.MAX_VALUE;
        for (BitStream bitstream : streams) {
            // An exact match that is playable ends the search at once, whatever weight differences
            // came before it.
            if (bitstream == settings && this.streams.get(bitstream) != null && this.streams.get(bitstream).play) {
                nearest = bitstream;
                break;
            }

            // Closeness is the absolute gap in setting weight, so a stream above the setting and
            // one below it count the same.
            int diffWeight = Math.abs(bitstream.getSettingWeight() - settings.getSettingWeight());
            // Because the comparison is strict, ties keep the earlier candidate: with a setting of
            // weight 5 and playable candidates of weights 3 then 7, both gaps are 2 and the
            // weight-3 stream wins. Candidates that are not playable never lower minDiffWeight, so
            // if none is playable the result is null.
            if (diffWeight < minDiffWeight) {
                // 记录最相近的码率
                if (this.streams.get(bitstream) != null && this.streams.get(bitstream).play) {
                    nearest = bitstream;
                    minDiffWeight = diffWeight;
                }
            }
        }
        return nearest;
    }

    /**
     * 根据设置码率的类型，在最接近的普通、杜比和h265码率中选出一个
     */
    public BitStream getRelatedBitStream(BitStream closestNormal,
                                         BitStream closestDolby,
                                         BitStream closestH265,
                                         BitStream settings) {
        BitStream ret;

        // Preference order by setting type: Dolby tries Dolby, then normal, then H.265; H.265
        // tries H.265, then normal, then Dolby; any other type tries normal, then Dolby, then
        // H.265. When all three are null the result is null.
        if (settings.isDolby()) {
            // 如果想要播放杜比码率
            if (closestDolby != null) {
                ret = closestDolby;
            } else if (closestNormal != null) {
                ret = closestNormal;
            } else {
                ret = closestH265;
            }
        } else if(settings.isH265()) {
            // 如果想要播放h265码率
            if (closestH265 != null) {
                ret = closestH265;
            } else if (closestNormal != null) {
                ret = closestNormal;
            } else {
                ret = closestDolby;
            }
        } else {
            // 如果想要播放普通码率
            if (closestNormal != null) {
                ret = closestNormal;
            } else if (closestDolby != null) {
                ret = closestDolby;
            } else {
                ret = closestH265;
            }
        }
        LogUtils.d("Player/Lib/Data/VideoBitStream",
                 "closestNormal = " + closestNormal + ",closestDolby="+ closestDolby + ",closestH265="+closestH265+ ",setting=" + settings + ",ret="+ ret);
        return ret;
    }

    /**
     * 播放之前会根据用户设置的码率选取最合适的码率，如果用户设置码率不支持，则寻找和用户设置最接近的码率
     *
     * @param settings 设置的码率
     *
     * @return 实际播放的码率
     */
    public BitStream getMostSuitableBitStream(BitStream settings) {
        // Works on a snapshot taken under the lock; the result is null when there are no streams.
        List<BitStream> allStreams = getBitStreams();
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VideoBitStream", ">> getMostSuitableBitStream: all=" + this.toString() +
                    ", setting=" + settings.getSettingWeight());
        }

        if (ListUtils.isEmpty(allStreams)) {
            LogUtils.e("Player/Lib/Data/VideoBitStream", "BitStream list is empty!!");
            return null;
        }

        List<BitStream> normalStreams = new ArrayList<BitStream>();
        List<BitStream> dolbyStreams = new ArrayList<BitStream>();
        List<BitStream> h265Streams = new ArrayList<BitStream>();

        // isDolby is tested first, so a stream that reports both Dolby and H.265 goes into the
        // Dolby group.
        for (BitStream bs : allStreams) {
            if (bs.isDolby()) {
                dolbyStreams.add(bs);
            } else if (bs.isH265()) {
                h265Streams.add(bs);
            } else {
                normalStreams.add(bs);
            }
        }

        // Each group is searched with the same setting, so a Dolby or H.265 candidate can exist
        // even when a normal stream is wanted. getRelatedBitStream then chooses by type, not by
        // the smaller weight gap, so a normal setting takes any playable normal stream before a
        // closer Dolby one.
        BitStream closestNormal = getMostCloseBitStream(normalStreams, settings);
        BitStream closestDolby = getMostCloseBitStream(dolbyStreams, settings);
        BitStream closestH265 = getMostCloseBitStream(h265Streams, settings);

        BitStream mostSuitable =  getRelatedBitStream(closestNormal, closestDolby, closestH265, settings);

        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VideoBitStream", "<< getMostSuitableBitStream: mostSuitable=" + mostSuitable);
        }

        return mostSuitable;
    }

    /**
     * @param profile IPlayerLibProfile
     *
     * 获取码率设置的方法，需要返回当前的码率设置。
     *
     * @return 返回用户设置的码率
     */
    public static BitStream getBitStreamSetting(IPlayerLibProfile profile) {
        // Resolves the profile's default stream type with the same BitStream.get lookup that the
        // constructor uses for vid ids.
        return BitStream.get(profile.getDefaultStreamType(), profile);
    }

    /**
     * Default bitstream setting.
     *
     * @return default bitstream to be applied when a new video is
     * loaded.
     */
    public static BitStream getDefaultBitStream() {
        // The same stream the constructor falls back to when no vid resolves.
        return BitStream.BITSTREAM_HIGH;
    }

    /**
     * An instance initializer, so it is assigned before the constructor body runs; it guards the
     * map in remove, getBitStreams, update, clear and the VIP and play list getters.
     */
    private Object lock = new Object();

    /**
     * Update bitstreams status
     *
     * @param bs bitstream status
     */
    public void updateBitStream(VideoBitStream bs) {
        synchronized (lock) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/VideoBitStream",
                        "before: updateBitStreams() mBitStreams=" + describeStreams(streams)
                                + ", bitStream=" + bs
                );
            }

            // A null argument only produces the "before" log and leaves the map unchanged.
            if (bs == null) {
                return;
            }
            // putAll copies references, so streams found in both maps take bs's StreamState
            // objects, and later flag changes made through either instance show in both. Streams
            // found only here keep their own states.
            streams.putAll(bs.streams);

            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/VideoBitStream", "after: updateBitStreams()" + describeStreams(streams));
            }
        }
    }

    /**
     * Removes all bitstreams.
     */
    public void clearAllBitStreams() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VideoBitStream", "clearAllBitStreams");
        }
        synchronized (lock) {
            // Once the map is empty, getBitStreams returns null and getMostSuitableBitStream
            // returns null.
            streams.clear();
        }
    }


    /**
     * 打印码率集合数据的详细信息
     * @param streams 码率集合
     * @return 返回码率集合数据信息
     */
    private static String describeStreams(Map<BitStream, StreamState> streams) {
        StringBuilder sb = new StringBuilder();
        if (ListUtils.isEmpty(streams)) {
            sb.append("BitStream map is null");
        } else {
            for (Entry<BitStream, StreamState> entry : streams.entrySet()) {
                BitStream bitstream = entry.getKey();
                StreamState state = entry.getValue();

                // HashMap allows a null key, so such an entry is skipped instead of being printed.
                if (bitstream == null) {
                    continue;
                }

                sb.append(bitstream.toString());
                sb.append("(isPlay=" + state.play);
                sb.append(", isVip=" + state.vip + ")");
            }
        }
        return sb.toString();
    }


    /**
     * 设置是否开启自动码率选择，目前只打印日志
     * @param enableAutoBitStream 是否开启自动码率选择
     */
    public void setAutoBitStream(Boolean enableAutoBitStream) {
        // Only logs the value; no state changes.
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VideoBitStream", "setAutoBitStream(" + enableAutoBitStream + ")");
        }
    }

    /**
     * 获取码率集合中最低的码率
     * @return 最低的码率
     */
    public BitStream getLowestBitStream() {
        if (ListUtils.isEmpty(streams)) {
            return null;
        }

        BitStream lowestNormal = null;
        BitStream lowestDolby = null;
        // Keys split into Dolby and everything else, with H.265 grouped with normal, and the
        // smallest setting weight is kept in each group. Ties keep whichever appears first in
        // HashMap order.
        for (BitStream bitStream : streams.keySet()) {
            // 先分成杜比和非杜比
            if (bitStream.isDolby()) {
                // 杜比的情况，取出权重最低的一个码率
                if (lowestDolby == null) {
                    lowestDolby = bitStream;
                } else {
                    if (bitStream.getSettingWeight() < lowestDolby.getSettingWeight()) {
                        lowestDolby = bitStream;
                    }
                }
            } else {
                // 非杜比的情况，取出权重最低的一个码率
                if (lowestNormal == null) {
                    lowestNormal = bitStream;
                } else {
                    if (bitStream.getSettingWeight() < lowestNormal.getSettingWeight()) {
                        lowestNormal = bitStream;
                    }
                }
            }
        }

        BitStream lowest = null;
        // With both groups present, the Dolby stream is mapped to its plain counterpart so the two
        // can be compared on the same weight scale.
        if (lowestNormal != null && lowestDolby != null) {
            // 转换杜比到普码率进行比较
            BitStream temp = null;
            if (lowestDolby == BitStream.BITSTREAM_720P_DOLBY) {
                temp = BitStream.BITSTREAM_720P;
            } else if (lowestDolby == BitStream.BITSTREAM_1080P_DOLBY) {
                temp = BitStream.BITSTREAM_1080P;
            } else if (lowestDolby == BitStream.BITSTREAM_4K_DOLBY) {
                temp = BitStream.BITSTREAM_4K;
            }

            if (temp != null) {
                // Strict less-than means equal weights favour the normal stream: if the lowest are
                // 1080P_DOLBY and 1080P, temp is 1080P itself, the weights match, and 1080P is
                // returned.
                if (temp.getSettingWeight() < lowestNormal.getSettingWeight()) {
                    lowest = lowestDolby;
                } else {
                    lowest = lowestNormal;
                }
            }
        } else {
            // With only one group present, that group's lowest stream is returned.
            lowest = lowestNormal != null ? lowestNormal : lowestDolby;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VideoBitStream", "getLowestBitStream: lowest bitStream=" + lowest);
        }
        return lowest;
    }

    @Override
    public String toString() {
        // Lists keys in HashMap order, each followed by ", ", ignoring the play and VIP flags.
        StringBuilder sb = new StringBuilder();

        sb.append("VideoBitStream{");
        if (!ListUtils.isEmpty(streams)) {
            for (BitStream bitStream : streams.keySet()) {
                sb.append(bitStream.toString() + ", ");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * 是否包含指定码率
     * @param bs 码率
     * @return 是否存在
     */
    public boolean contains(BitStream bs) {
        return streams.containsKey(bs);
    }

    /**
     * 判断码率是否可以播放
     * @param bs 码率
     * @return bs码率是否可以播放
     */
    public boolean isPlayStream(BitStream bs) {
        // True only if the stream is in the map and its play flag is set; an unknown stream gives
        // false.
        return !(streams.get(bs) == null || !streams.get(bs).play);
    }

    /**
     * 强制码率设置
     */
    private static int enforcedStress = 0;

    /**
     * 强制修改码率配置
     * @param bs 强制码率值
     */
    public static void setEnforcedStress(int bs) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VideoBitStream", "setEnforcedStress(" + bs + ")");
        }

        // Static, so the value set here is seen by every instance; it starts at 0 until set.
        enforcedStress = bs;
    }

    /**
     * 获取强制指定码率的码率值
     * @return 强制指定的码率
     */
    public static int getEnforcedStress() {
        if (LogUtils.mIsDebug) {
            LogUtils.d("Player/Lib/Data/VideoBitStream", "getEnforcedStress(" + enforcedStress + ")");
        }
        return enforcedStress;
    }

    /**
     * 返回当前的会员码率列表
     * @return 会员码率列表
     */
    public List<BitStream> getVipStreams() {
        // Unlike getPlayBitStreams, the result keeps HashMap order and is not sorted into
        // canonical order.
        synchronized (lock) {
            if (ListUtils.isEmpty(streams)) {
                return null;
            }
            List<BitStream> vipStrams = new ArrayList<BitStream>();
            Set<Entry<BitStream, StreamState>> entries = streams.entrySet();
            for (Entry<BitStream, StreamState> entry : entries) {
                StreamState state = entry.getValue();
                if (state.vip) {
                    vipStrams.add(entry.getKey());
                }
            }
            return vipStrams;
        }
    }

    /**
     * 内部对码率状态的设置
     * @param vipStrams 会员码率列表
     */
    public void setVipStreams(List<BitStream> vipStrams) {
        synchronized (lock) {
            // Flags are only raised, never cleared, and streams not already in the map are
            // ignored.
            if (!ListUtils.isEmpty(vipStrams)) {
                for (BitStream bitStream : vipStrams) {
                    if (streams.containsKey(bitStream)) {
                        streams.get(bitStream).vip = true;
                    }
                }
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d("Player/Lib/Data/VideoBitStream",
                        "after: setVipStreams()" + describeStreams(streams));
            }
        }
    }

    /**
     * 外部设置可以播放的码率列表
     * @param playStreams 码率列表
     */
    public void setPlayBitStreams(List<BitStream> playStreams) {
       // Like setVipStreams, this raises play flags only on streams already present and never
       // clears one.
       if (!ListUtils.isEmpty(playStreams)) {
           for (BitStream bitStream : playStreams) {
               if (streams.containsKey(bitStream)) {
                   streams.get(bitStream).play = true;
               }
           }
       }

       if (LogUtils.mIsDebug) {
           LogUtils.d("Player/Lib/Data/VideoBitStream", "after: setPlayBitStreams()" + describeStreams(streams));
       }
    }

    /**
     * 返回当前可以播放的码率列表
     * @return 可以播放的码率列表
     */
    public List<BitStream> getPlayBitStreams() {
        synchronized (lock) {
            if (ListUtils.isEmpty(streams)) {
                return null;
            }

            List<BitStream> playStreams = new ArrayList<BitStream>();
            Set<Entry<BitStream, StreamState>> entries = streams.entrySet();
            for (Entry<BitStream, StreamState> entry : entries) {
                StreamState state = entry.getValue();
                if (state.play) {
                    playStreams.add(entry.getKey());
                }
            }

            // Reorders the playable streams into BitStream.values order, the same way toStreamList
            // does.
            List<BitStream> ret = new ArrayList<BitStream>(BitStream.values);

            for (BitStream bitstream : BitStream.values) {
                if (!playStreams.contains(bitstream)) {
                    ret.remove(bitstream);
                }
            }

            return ret;
        }
    }

}
