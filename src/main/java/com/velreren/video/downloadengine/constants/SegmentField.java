package com.velreren.video.downloadengine.constants;

/**
 * qvi 头中每个 segment 信息的字段（各 4 字节，按此顺序）
 */
public enum SegmentField
{
    /**
     * Order matches the 4-byte fields of a 28-byte segment record; index times 4 gives the field
     * offset.
     */
    SEGMENTNUM, SEGMENDURATION, SEGMENTDISCONTINUITY, SEGMENTDOWNLOADSTATUS, SEGMENTDATAPOSITION, SEGMENTDATASIZE, SEGURISIZE
}
