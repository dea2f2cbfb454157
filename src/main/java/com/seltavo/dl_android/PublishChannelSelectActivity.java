/*
 * Single-choice channel picker: initViews sets up the list and fills it from the channel JSON
 * stored in LoginInfo. When that JSON is empty, it fills the list from a getTagList request for
 * the current uid instead. showChannels keeps the ChannelData list and the adapter's names aligned
 * by position, so a click maps back to its channel. It also pre-checks the row whose id matches
 * the id passed to startForResult.
 */
package com.seltavo.dl_android;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.api.ApiClient;

import callback.RequestCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltavo.dl_android.api.response.ResponseTag;
import com.seltavo.dl_android.model.LoginInfo;
import com.seltavo.dl_android.model.dao.ChannelData;
import com.seltavo.dl_android.utils.ExceptionHandler;
import com.seltavo.dl_android.widgets.HeaderBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the channels for a post: the stored channel JSON, or API getTagList when none is stored.
 * A tap returns the channel's id and name under PublishActivity.ARG_CHANNEL_ID and ARG_CHANNEL_NAME
 * with RESULT_OK.
 */
public class PublishChannelSelectActivity extends BaseActivity {

    private static final String KEY_SELECTED_ID = "ARG_SELECTED_ID";

    private ListView mList;
    private ArrayAdapter<String> adapter;
    /**
     * Parallel to the adapter's rows: index i here is row i in the list.
     */
    private List<ChannelData> channels = new ArrayList<>();

    public static void startForResult(Activity activity, int selectedId, int requestCode) {
        Intent intent = new Intent(activity, PublishChannelSelectActivity.class);
        // Id of the channel to show as checked when the list opens.
        intent.putExtra(KEY_SELECTED_ID, selectedId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_channel_select;
    }

    @Override
    protected void initViews() {
        HeaderBar header = findViewById(R.id.channel_select_header);
        header.finishOnLeftClick(this).setTitleRes(R.string.tag);
        mList = findViewById(R.id.channel_select_list);
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The adapter starts empty and is filled by showChannels.
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes channels directly, which holds because showChannels adds
                // the names in the same order.
                ChannelData channel = channels.get(position);
                Intent data = new Intent();
                data.putExtra(PublishActivity.ARG_CHANNEL_ID, channel.getId());
                data.putExtra(PublishActivity.ARG_CHANNEL_NAME, channel.getTag_name());
                // The result goes back to the caller of startForResult, and the screen closes at
                // once.
                setResult(RESULT_OK, data);
                finish();
            }
        });

        String json = LoginInfo.getInstance().getChannelJson(mContext);
        // A missing or empty stored JSON triggers a network load; otherwise no request is made,
        // even if the stored list is out of date.
        if (TextUtils.isEmpty(json)) {
            loadChannels();
        } else {
            // The anonymous TypeToken subclass keeps the generic ArrayList<ChannelData> type for
            // Gson.
            List<ChannelData> stored = new Gson().fromJson(json, new TypeToken<ArrayList<ChannelData>>() {
            }.getType());
            showChannels(stored);
        }
    }

    private void loadChannels() {
        ApiClient.getTagList(LoginInfo.getInstance().getUid(), new RequestCallback<ResponseTag>() {
            @Override
            public void onStart() {
                // Not cancelable, so the user waits until the request ends.
                baseShowLoading(false, null);
            }

            @Override
            public void onSuccess(ResponseTag response) {
                showChannels(response.getData());
            }

            @Override
            public void onError(Exception e, boolean networkError) {
                ExceptionHandler.handleException(mContext, e);
            }

            @Override
            public void onFinish(boolean isCanceled) {
                // Closes the dialog opened in onStart.
                baseDismissLoading();
            }
        });
    }

    private void showChannels(List<ChannelData> list) {
        // Without the extra, CHANNEL_ID_DEFAULT is used, so a channel with that id would be
        // checked.
        int selectedId = getIntent().getIntExtra(KEY_SELECTED_ID, PublishActivity.CHANNEL_ID_DEFAULT);
        channels.clear();
        channels.addAll(list);
        adapter.clear();
        for (int i = 0; i < channels.size(); i++) {
            adapter.add(channels.get(i).getTag_name());
            if (channels.get(i).getId() == selectedId) {
                mList.setItemChecked(i, true);
            }
        }
    }
}
