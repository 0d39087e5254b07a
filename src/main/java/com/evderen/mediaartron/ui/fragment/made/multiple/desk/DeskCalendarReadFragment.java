/*
 * Shows a page-flipping preview of a desk calendar built from a list of edited frames. newInstance
 * stores the frame list, and initView does the layout from the first frame's size. It sizes and
 * places the FlipView, puts the top and bottom decoration images around it, picks their drawables
 * and installs an adapter. updateSelectedData later swaps in new frames plus the calendar page
 * images and asks that adapter to rebind. The adapter reads mFrameList and mCalendarList each time
 * it builds a page, so these two fields are the state shared between initView, the adapter and
 * updateSelectedData.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.DeskCalendarPreviewData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageEditData;

import java.util.List;

import se.emilsjolander.flipview.FlipView;

/**
 * 桌面日历翻页预览
 */
public class DeskCalendarReadFragment extends BaseStaticFragment {

    protected FlipView mFlipView;
    protected ImageView mIvTop;
    protected ImageView mIvBottom;
    protected FrameLayout mContainer;

    /**
     * Frames set by newInstance or updateSelectedData; entry 0 drives all sizing and background
     * choices, so the list must be non-empty before initView runs.
     */
    private List<ImageEditData> mFrameList;
    /**
     * Calendar page images, null until updateSelectedData supplies them; while null, date images
     * are left as they are.
     */
    private List<DeskCalendarPreviewData.CalendarListBean> mCalendarList;

    /**
     * The list is kept only in an instance field, not in the arguments Bundle.
     */
    public static DeskCalendarReadFragment newInstance(List<ImageEditData> frameList) {
        DeskCalendarReadFragment fragment = new DeskCalendarReadFragment();
        fragment.init(frameList);
        return fragment;
    }

    private void init(List<ImageEditData> frameList) {
        mFrameList = frameList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_desk_calendar_read;
    }

    @Override
    protected void initView() {
        // Entry 0 serves as the template for every page, so all frames are treated as one size.
        final FrameData mFrameData = mFrameList.get(0).getFrameData();
        final int pxHeight = DensityUtils.dip2px(mFrameData.getHeight());//单一相框高度转px
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFlipView.getLayoutParams();
        //依据相框尺寸设置FlipView宽高和位置
        params.width = DensityUtils.dip2px(mFrameData.getWidth());
        // Two frames tall because each page stacks a cover image over a date image, each sized to
        // one frame height in getView. Example: a 100dp frame at density 2 gives pxHeight 200 and
        // a FlipView height of 400.
        params.height = pxHeight * 2;
        int toolbarHeight = UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight();
        int screenHeight = UIUtils.getResources().getDisplayMetrics().heightPixels;
        // Space left below the status bar and toolbar, minus a 42dp strip. The top margin then
        // puts the FlipView's bottom edge at that line. Example: screen 1920, bars 200, 42dp at
        // density 3 = 126 gives viewHeight 1594; a height of 800 gives topMargin 794.
        int viewHeight = screenHeight - toolbarHeight - DensityUtils.dip2px(42.0F);
        params.topMargin = viewHeight - params.height;
        mFlipView.setLayoutParams(params);
        //Top位置
        mIvTop.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) mIvTop.getLayoutParams();
                topParams.topMargin = pxHeight + params.topMargin - mIvTop.getHeight() / 2;
                mIvTop.setLayoutParams(topParams);
            }
        });
        //Bottom位置
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mIvBottom.getLayoutParams();
        // Bottom image starts 10px above the FlipView's bottom edge, so the two overlap slightly.
        params1.topMargin = params.height + params.topMargin - 10;
        mIvBottom.setLayoutParams(params1);
        //依据颜色和尺寸动态加载背景图片
        int templateBGTop = 0;
        int templateBGBottom = 0;
        FrameData frameData = mFrameList.get(0).getFrameData();
        // Equality is called on the literal, so a null shape type is safe and falls to the cafe
        // drawables along with any other value.
        if ("白色".equals(frameData.getShapeType())) {
            // Taller than wide picks the short drawables; equal width and height picks the wide
            // ones.
            if (frameData.getHeight() > frameData.getWidth()) {
                templateBGTop = R.drawable.ic_desk_calendar_read_top_white_short;
                templateBGBottom = R.drawable.ic_desk_calendar_read_bottom_white_short;
            } else {
                templateBGTop = R.drawable.ic_desk_calendar_read_top_white_wide;
                templateBGBottom = R.drawable.ic_desk_calendar_read_bottom_white_wide;
            }
        } else {//默认咖啡色
            if (frameData.getHeight() > frameData.getWidth()) {
                templateBGTop = R.drawable.ic_desk_calendar_read_top_cafe_short;
                templateBGBottom = R.drawable.ic_desk_calendar_read_bottom_cafe_short;
            } else {
                templateBGTop = R.drawable.ic_desk_calendar_read_top_cafe_wide;
                templateBGBottom = R.drawable.ic_desk_calendar_read_bottom_cafe_wide;
            }
        }
        mIvTop.setImageResource(templateBGTop);
        mIvBottom.setImageResource(templateBGBottom);

        BaseAdapter adapter = new BaseAdapter() {
            LayoutInflater inflater;

            {
                // Instance initializer runs when the adapter is built, capturing mContext at that
                // moment.
                inflater = LayoutInflater.from(mContext);
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public int getCount() {
                // One page more than there are frames. For 12 frames, pages 0 to 11 show frames
                // and page 12 shows only calendar images.
                return mFrameList != null ? mFrameList.size() + 1 : 14;
            }

            @Override
            public Object getItem(int position) {
                return mFrameList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // Sizing is done only when a view is inflated; recycled views keep those heights,
                // which is correct only because every page uses frame 0's height.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_desk_calendar_read, parent, false);
                    holder.date = (ImageView) convertView.findViewById(R.id.ItemDeskCalendarRead_iv_date);
                    holder.cover = (ImageView) convertView.findViewById(R.id.ItemDeskCalendarRead_iv_cover);
                    holder.first_bg = (ImageView) convertView.findViewById(R.id.first_bg);
                    ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
                    FrameData frameData = mFrameList.get(0).getFrameData();
                    params.height = DensityUtils.dip2px(frameData.getHeight());
                    holder.cover.setLayoutParams(params);

                    ViewGroup.LayoutParams params2 = holder.date.getLayoutParams();
                    params2.height = DensityUtils.dip2px(frameData.getHeight());
                    holder.date.setLayoutParams(params2);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Reset, because a recycled view may have been hidden while showing page 0.
                holder.date.setVisibility(View.VISIBLE);

                // On the extra last page, the cover shows the last calendar image and the date
                // shows the second-to-last.
                if (position == mFrameList.size()) {
                    if (mCalendarList != null) {
                        ImageUtils.setUrl(holder.cover, mCalendarList.get(mCalendarList.size() - 1).getImageUrl(), R.drawable.ic_default_image);
                        ImageUtils.setUrl(holder.date, mCalendarList.get(mCalendarList.size() - 2).getImageUrl());
                    } else {
                        holder.cover.setImageResource(R.drawable.ic_default_image);
                    }
                } else {
                    ImageEditData imageEditData = mFrameList.get(position);
                    // An in-memory clipped bitmap takes priority, then the frame's content image
                    // URL, then the default image.
                    if (imageEditData.getClipBitmap() != null) {
                        holder.cover.setImageBitmap(imageEditData.getClipBitmap());
                    } else {
                        String contentImage = mFrameList.get(position).getFrameData().getMemoryImage().getContentImage();
                        if (!TextUtils.isEmpty(contentImage)) {
                            ImageUtils.setUrl(holder.cover, contentImage, R.drawable.ic_default_image);
                        } else {
                            holder.cover.setImageResource(R.drawable.ic_default_image);
                        }
                    }

                    if (mCalendarList != null) {
                        // Page 0 hides the date, page 1 shows plain white, and page p from 2 on
                        // uses calendar entry 2p-2. Example: page 2 uses entry 2 and page 3 uses
                        // entry 4.
                        if (position == 1) {
                            holder.date.setImageResource(R.color.white);
                        } else if (position == 0) {
                            holder.date.setVisibility(View.INVISIBLE);
                        } else {
                            ImageUtils.setUrl(holder.date, mCalendarList.get(position * 2 - 2).getImageUrl());
                        }
                    }
                }
                // The first-page background shows only on page 0; its drawable follows frame 0's
                // orientation.
                holder.first_bg.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                holder.first_bg.setImageResource((mFrameList.get(0).getFrameData().getHeight() > mFrameList.get(0).getFrameData().getWidth()) ? R.drawable.vetical_desk_picture_bg : R.drawable.land_desk_picture);
                return convertView;
            }

            class ViewHolder {
                ImageView date;
                ImageView cover;
                ImageView first_bg;
            }
        };
        mFlipView.setAdapter(adapter);
    }

    /**
     * 刷新数据
     */
    public void updateSelectedData(List<ImageEditData> frameList, List<DeskCalendarPreviewData.CalendarListBean> calendarList) {
        // Must be called after initView, since it takes the adapter from mFlipView. The adapter
        // reads these fields when it binds, so replacing them and notifying is enough to redraw
        // the pages.
        mFrameList = frameList;
        mCalendarList = calendarList;
        BaseAdapter adapter = (BaseAdapter) mFlipView.getAdapter();
        adapter.notifyDataSetChanged();
    }
}
