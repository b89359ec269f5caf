package com.velreren.ads;

/**
 * Stand-in for the ad engine's (Cupid) future ad slot: a coming ad position in a video.
 * A plain data holder: it returns what it was built with.
 */
public class CupidFutureSlot {

    private final int startTimes;
    private final int type;
    private final int sequenceId;

    public CupidFutureSlot(int startTimes, int type, int sequenceId) {
        this.startTimes = startTimes;
        this.type = type;
        this.sequenceId = sequenceId;
    }

    public int getStartTimes() {
        return startTimes;
    }

    public int getType() {
        return type;
    }

    public int getSequenceId() {
        return sequenceId;
    }
}
