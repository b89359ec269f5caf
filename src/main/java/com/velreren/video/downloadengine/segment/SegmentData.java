/*
 * Holds one chunk of downloaded bytes together with its segment index, offset, length and
 * last-chunk flag; the constructor sets every value once and the getters read them back.
 */
package com.velreren.video.downloadengine.segment;

public final class SegmentData {
    // 当前段索引
    private final int     segmentIndex;

    // 当前段内部索引是否为最后一个
    private final boolean last;

    // 当前数据总长度
    private final int     length;

    // 当前数据总偏移量
    private final int     offset;

    // 当前数据内容
    private final byte[]  data;

    /**
     * Nothing is checked: length and offset are stored without comparison to the array's size.
     */
    public SegmentData(int segmentIndex, boolean last, int length, int offset, byte[] data) {
        super();
        this.segmentIndex = segmentIndex;
        this.last = last;
        this.length = length;
        this.offset = offset;
        this.data = data;
    }

    public final int getSegmentIndex() {
        return segmentIndex;
    }

    public final boolean isLast() {
        return last;
    }

    public final int getLength() {
        return length;
    }

    public final int getOffset() {
        return offset;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public final byte[] getData() {
        return data;
    }
}
