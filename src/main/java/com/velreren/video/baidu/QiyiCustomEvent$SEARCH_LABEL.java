/*
 * Nine search-page labels for opening the page, actor or title searches, hot words, suggestions,
 * result clicks, empty results, the menu and the channel filter.
 */
package com.velreren.video.baidu;

public enum QiyiCustomEvent$SEARCH_LABEL
{
    //进入搜索页
    OPEN_SEARCH("进入搜索页"),
    //搜主演
    SEARCH_ACTOR("搜主演"),
    //搜片名
    SEARCH_VIDEO("搜片名"),
    //热词
    HOT("热词"),
    //suggest
    SUGGEST("suggest"),
    //点击搜索结果
    SEARCH_RESULT_CLICK("点击搜索结果"),
    //搜索无结果
    NO_RESULT("搜索无结果"),
    //菜单
    MENU("菜单"),
    //频道筛选
    CHANGE_CHANNEL("频道筛选");

    private String label;
    
    QiyiCustomEvent$SEARCH_LABEL(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        // For SUGGEST this returns the plain word "suggest".
        return this.label;
    }
}
