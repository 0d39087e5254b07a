/*
 * Shows a flip-through calendar preview in which a FlipView pages through one item per frame, each
 * showing the frame's cover image above a date image. Frames come from newInstance, and
 * updateSelectedData can replace them together with the calendar list before it redraws the
 * adapter built in initView. The adapter reads both list fields on each getView call, so it draws
 * from whichever lists were set last. It scales every item from the measured width of mContent,
 * treating that width as 260 design units.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.CalendarPreviewData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;

import java.util.List;

import se.emilsjolander.flipview.FlipView;

public class CalendarReadFragment extends BaseStaticFragment {

    /**
     * Both views are filled in by CalendarReadFragment_ViewBinding, and mContent's measured width
     * sets the scale of every page.
     */
    protected FlipView mFlipView;
    protected FrameLayout mContent;

    /**
     * Frames shown one per page; getView indexes this list by position, so it must hold at least
     * getCount() entries, which is 13 until a calendar list is set.
     */
    private List<ImageEditData> mFrameList;
    private List<CalendarPreviewData.CalendarListBean> mCalendarList;

    /**
     * Only stores the frame list on the new instance; nothing is drawn until initView builds the
     * adapter.
     */
    public static CalendarReadFragment newInstance(List<ImageEditData> frameList) {
        CalendarReadFragment fragment = new CalendarReadFragment();
        fragment.init(frameList);
        return fragment;
    }

    private void init(List<ImageEditData> frameList) {
        mFrameList = frameList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar_read;
    }

    @Override
    protected void initView() {

        BaseAdapter adapter = new BaseAdapter() {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            private int mImageWidth;
            private int mImageHeight;
            private int mMargin;
            // Width-to-height ratio of the date image: a 440-pixel-wide cover gives a date image
            // 100 pixels high.
            private float dateRadio = 4.4f;

            @Override
            public int getCount() {
                // Without a calendar list the pager shows 13 pages; with one, it shows one page
                // per calendar entry.
                return mCalendarList != null ? mCalendarList.size() : 13;
            }

            @Override
            public Object getItem(int position) {
                // Reads mCalendarList directly, so it relies on updateSelectedData having set it.
                return mCalendarList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                // Sizes are computed only when a new view is inflated; recycled views reuse the
                // holder kept in their tag.
                if (null == convertView) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_calendar_read, parent, false);

                    holder.cover = (ImageView) convertView.findViewById(R.id.ItemCalendarRead_iv_cover);
                    holder.first_bg = (ImageView) convertView.findViewById(R.id.first_bg);
                    holder.date = (ImageView) convertView.findViewById(R.id.ItemCalendarRead_iv_date);
                    holder.container = (LinearLayout) convertView.findViewById(R.id.ItemCalendarRead_container);
                    holder.parent = (FrameLayout) convertView.findViewById(R.id.ItemCalendarRead_parent);

                    setWidthAndHeight(holder);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Only the first page shows the background image.
                holder.first_bg.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                holder.first_bg.setImageResource(R.drawable.calendar_bg);

                ViewGroup.LayoutParams lp = holder.cover.getLayoutParams();

                ImageEditData frameData = mFrameList.get(position);
                ImageData ImageData = frameData.getFrameData().getMemoryImage();

                // Cover choice: an in-memory clipped bitmap wins over loading the content image
                // URL, and with no URL the default image is shown.
                if (!TextUtils.isEmpty(ImageData.getContentImage())) {
                    if (frameData.getClipBitmap() != null) {
                        holder.cover.setImageBitmap(frameData.getClipBitmap());
                    } else {
                        ImageUtils.setUrl(holder.cover, ImageData.getContentImage(),R.drawable.ic_default_image);
                    }
                } else {
                    holder.cover.setImageResource(R.drawable.ic_default_image);
                }

                // The date image is loaded only once a calendar list exists, but the view is made
                // visible either way.
                if (mCalendarList != null) {
                    String date = mCalendarList.get(position).getImageUrl();
                    ImageUtils.setUrl(holder.date, date);
                }
                holder.date.setVisibility(View.VISIBLE);

                // setWidthAndHeight sets only the cover's height, so this block is where the cover
                // width gets applied; it also resizes a recycled view when a later inflation has
                // changed the shared sizes.
                if (lp.width != mImageWidth || lp.height != mImageHeight) {
                    lp.width = mImageWidth;
                    lp.height = mImageHeight;
                    holder.cover.setLayoutParams(lp);


                    FrameLayout.LayoutParams containerLp = (FrameLayout.LayoutParams) holder.container.getLayoutParams();
                    containerLp.leftMargin = mMargin;
                    containerLp.rightMargin = mMargin;
                    holder.container.setLayoutParams(containerLp);
                }

                return convertView;
            }

            private void setWidthAndHeight(ViewHolder holder) {
                ViewGroup.LayoutParams contentLp = mContent.getLayoutParams();
                // EXACTLY specs built from mContent's layout params force the measurement to those
                // sizes before the width is read.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(contentLp.width, View.MeasureSpec.EXACTLY);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(contentLp.height, View.MeasureSpec.EXACTLY);
                mContent.measure(widthMeasureSpec, heightMeasureSpec);

                // scale of the measured content relative to a 260-unit wide design
                float measureRadio = mContent.getMeasuredWidth() / 260f;
                // Example: a measured width of 520 gives a ratio of 2 and a margin of 40, and the
                // + 0.5f rounding gives a cover of 440 by 580 and a date height of 100.
                mMargin = (int) (20 * measureRadio);

                FrameLayout.LayoutParams containerLp = (FrameLayout.LayoutParams) holder.container.getLayoutParams();
                containerLp.leftMargin = mMargin;
                containerLp.rightMargin = mMargin;
                holder.container.setLayoutParams(containerLp);


                mImageWidth = (int) ((240 - 20) * measureRadio + 0.5f);
                mImageHeight = (int) (290 * measureRadio + 0.5f);
                ViewGroup.LayoutParams imageLp = holder.cover.getLayoutParams();
                imageLp.height = mImageHeight;
                holder.cover.setLayoutParams(imageLp);

                ViewGroup.LayoutParams dateLp = holder.date.getLayoutParams();
                dateLp.height = (int) (mImageWidth / dateRadio);
                holder.date.setLayoutParams(dateLp);
            }

            class ViewHolder {
                ImageView cover;
                ImageView date;
                ImageView first_bg;
                LinearLayout container;
                FrameLayout parent;
            }

            @Override
            public boolean hasStableIds() {
                // Ids equal positions, so they stay tied to the same item only while the lists
                // keep their order.
                return true;
            }
        };
        mFlipView.setAdapter(adapter);
    }

    /**
     * Replaces both lists and redraws; frameList must cover every position of the new count, which
     * is the calendar list's size.
     */
    public void updateSelectedData(List<ImageEditData> frameList, List<CalendarPreviewData.CalendarListBean> calendarList) {
        mFrameList = frameList;
        mCalendarList = calendarList;

        ((BaseAdapter)mFlipView.getAdapter()).notifyDataSetChanged();
    }
}
