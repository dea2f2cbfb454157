/*
 * Shows a grid of picked media items. While fewer than maxSelectNum items are held, one extra
 * "add" tile follows them. The add tile sits at index mediaList.size(), so 3 items with a limit of
 * 9 give 4 cells and cell 3 is the tile; at 9 items the tile is gone. Every cell uses one layout,
 * and bindViewHolder fills it either as the add icon, which calls OnAddClickListener, or as a
 * thumbnail whose delete button removes its item from the shared mediaList in place. Per-position
 * progress values are written by setProgress, which rebinds only that cell.
 */
package com.seltavo.dl_android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltavo.dl_android.R;
import com.midero.libcommon.http.glideiv.GlideImageLoader;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter {

    private static final int TYPE_IMAGE = 2;
    private static final String TAG = "GridImageAdapter";
    private Context context;
    private OnAddClickListener addListener; // 添加按钮的点击监听器
    private List<LocalMedia> mediaList = new ArrayList<>();
    private static final int TYPE_ADD = 1;
    /**
     * Upper bound on media items; once mediaList reaches it, getItemCount stops counting the add
     * tile.
     */
    private int maxSelectNum = 9;

    /**
     * One slot per grid position, indexed the same way as mediaList and sized for the default
     * maxSelectNum of 9; setMaxSelectNum grows it for a larger one.
     */
    private int[] progresses = new int[9];

    /**
     * Created once from the constructor's context and reused for every cell.
     */
    private LayoutInflater inflater;

    public GridImageAdapter(Context context, OnAddClickListener addListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addListener = addListener;
    }

    /**
     * The copy keeps existing values and never shrinks: raising the limit from 9 to 12 adds three
     * zero slots, while lowering it to 5 still leaves 12.
     */
    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        this.progresses = Arrays.copyOf(progresses, Math.max(maxSelectNum, progresses.length));
    }

    /**
     * Keeps the caller's list itself, so delete taps remove items from the caller's list too;
     * nothing is notified here, so the caller refreshes the adapter after replacing it.
     */
    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    /**
     * position must be below progresses.length, or the array write throws
     * ArrayIndexOutOfBoundsException before any rebind.
     */
    public void setProgress(int position, @IntRange(from = -1, to = 1) int progress) {
        this.progresses[position] = progress;
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // Example: 0 items give 1 cell (just the add tile); 9 items with a limit of 9 give 9 cells
        // and no tile.
        return mediaList.size() < maxSelectNum ? mediaList.size() + 1 : mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isAddPosition(position) ? TYPE_ADD : TYPE_IMAGE;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createGridViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder(((GridViewHolder) viewHolder), position);
    }

    @NonNull
    public GridViewHolder createGridViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used: the add tile and media cells inflate the same layout and differ
        // only in how bindViewHolder fills them.
        View view = inflater.inflate(R.layout.gv_filter_image, parent, false);
        return new GridViewHolder(view);
    }

    /**
     * Matches only the index one past the last item; when the list is full, getItemCount never
     * reaches that index.
     */
    private boolean isAddPosition(int position) {
        return position == mediaList.size();
    }

    public void bindViewHolder(@NonNull final GridViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.imageView.setImageResource(R.drawable.icon_image_add);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addListener.onAddClick();
                }
            });
            // Recycled holders can move between the two branches, so each branch sets the delete
            // button's visibility and the image's scale type again.
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            final int progress = progresses[position];
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the holder's position at tap time rather than the bound one, because
                    // earlier deletions shift indexes; NO_POSITION means the holder is already
                    // leaving, so the tap is ignored.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mediaList.remove(position);
                        notifyItemRemoved(position);
                        // Rebinds the cells from the removed index onward, so their position-based
                        // data match their new indexes.
                        notifyItemRangeChanged(position, mediaList.size());
                    }
                }
            });

            LocalMedia media = mediaList.get(position);
            int mimeType = media.getMimeType();
            // Starts empty; one of the three branches below always replaces it.
            String path = "";
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            // The duration label is visible only when the category is 2; the audio check below
            // turns it on for audio as well.
            int pictureType = PictureMimeType.isPictureType(media.getPictureType());
            //如果是视频
            holder.durationView.setVisibility(pictureType == 2 ? View.VISIBLE : View.GONE);
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.durationView.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.durationView, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.durationView, drawable, 0);
            }
            long duration = media.getDuration();
            holder.durationView.setText(DateUtils.timeParse(duration));
            // Audio has no picture to decode, so a fixed placeholder is shown instead of loading
            // path through Glide.
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.imageView.setImageResource(R.drawable.audio_placeholder);
            } else {
                // A white placeholder shows while loading, and DiskCacheStrategy.ALL caches both
                // the source and the transformed result.
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.white).diskCacheStrategy(DiskCacheStrategy.ALL);
                GlideImageLoader.with(holder.itemView.getContext()).load(path).apply(options).into(holder.imageView);
            }
            //itemView 的点击事件
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int adapterPosition = holder.getAdapterPosition();
                        itemClickListener.onItemClick(adapterPosition, view);
                    }
                });
            }
        }
    }

    protected OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Looks up the cell's image, delete container and duration label once per inflated view, so
     * binds skip repeated lookups.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        FrameLayout deleteLayout;
        TextView durationView;


        GridViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fiv);
            deleteLayout = itemView.findViewById(R.id.ll_del);
            durationView = itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * Passed in through the constructor and called on add-tile taps without a null check, so it
     * must be non-null.
     */
    public interface OnAddClickListener {
        void onAddClick();
    }

    /**
     * position is the holder's adapter position at tap time and can be RecyclerView.NO_POSITION if
     * the cell is being removed.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

}
