package com.tencent.android.tpush;

import java.io.Serializable;

/**
 * Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushShowedResult): a notification that was shown.
 */
public class XGPushShowedResult implements Serializable {
    private final String title;
    private final String content;
    private final String customContent;

    /**
     * XG's class has getTitle, getContent and getCustomContent; this stub has none.
     */
    public XGPushShowedResult(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [title=" + title + ", content=" + content + ", customContent="
                + customContent + "]";
    }
}
