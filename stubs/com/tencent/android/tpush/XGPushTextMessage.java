package com.tencent.android.tpush;

import java.io.Serializable;

/**
 * Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushTextMessage): a pass-through (text) message sent to the app.
 */
public class XGPushTextMessage implements Serializable {
    private final String title;
    private final String content;
    private final String customContent;

    /**
     * XG's class has getTitle, getContent and getCustomContent; this stub has none.
     */
    public XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent="
                + customContent + "]";
    }
}
