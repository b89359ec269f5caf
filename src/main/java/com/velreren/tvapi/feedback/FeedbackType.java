/*
 * Feedback categories whose toString returns each constant's display label instead of its name, so
 * string conversion shows the label.
 */
package com.velreren.tvapi.feedback;

public enum FeedbackType {
    PLAYER_ERROR("播放器报错"),
    CLIENT_CRASH("客户端异常"),
    SUGGEST("改善建议"),
    COMMON("普通问题");
    
    private final String label;

    FeedbackType(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
