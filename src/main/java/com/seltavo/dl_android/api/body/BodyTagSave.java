package com.seltavo.dl_android.api.body;

public class BodyTagSave{
    private String tag_ids;

    public BodyTagSave(String tag_ids) {
        this.tag_ids = tag_ids;
    }
}
