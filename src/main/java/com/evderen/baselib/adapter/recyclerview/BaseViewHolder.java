/*
 * Wraps one inflated item view for a RecyclerView and offers chainable setters keyed by child view
 * id: text, colours, images, backgrounds, visibility, tags, checked state and listeners. Every
 * setter goes through getView, which finds a child once with findViewById and then serves it from
 * a per-holder cache. The context is used to inflate the view and to resolve colour resources, and
 * image URLs are passed on to ImageUtils.
 */
package com.evderen.baselib.adapter.recyclerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.image.ImageUtils;

/**
 * Holder of an inflated item layout. Looked-up child views are cached by id, and the setters
 * return the holder so calls can be chained.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. itemView never changes for this holder, so cached children stay valid when
     * the holder is rebound to another row.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    /**
     * Inflates the layout with the parent's layout params, without attaching it.
     */
    public static BaseViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // the layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(context, itemView);
    }

    /**
     * The cast is unchecked: a wrong target type throws ClassCastException at the caller's
     * assignment. An id missing from the layout yields null; a cached null reads the same as an
     * absent entry, so the search is repeated on each call, and the setters below then throw
     * NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getContentView() {
        return itemView;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * colorId is a colour resource resolved against the holder's context. setTextColor above
     * instead takes a packed ARGB value, so a resource id passed there is read as a colour.
     */
    public BaseViewHolder setTextColorRes(int viewId, int colorId) {
        TextView view = getView(viewId);
        view.setTextColor(ContextCompat.getColor(mContext, colorId));
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Takes a drawable resource id, not a Bitmap.
     */
    public BaseViewHolder setImageBitmapRes(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public BaseViewHolder setImageUrl(int viewId, String url) {
        ImageUtils.setUrl((ImageView) getView(viewId), url);
        return this;
    }

    public BaseViewHolder setImageUrl(int viewId, String url, int placeholderId) {
        ImageUtils.setUrl((ImageView) getView(viewId), url, placeholderId);
        return this;
    }

    /**
     * Sets a drawable or colour resource as the background.
     */
    public BaseViewHolder setBackground(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int resId) {
        return setBackground(viewId, resId);
    }

    /**
     * VISIBLE or GONE.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        return setVisible(viewId, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. The boolean form never gives INVISIBLE.
     */
    public BaseViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    /**
     * CompoundButton.setChecked fires a checked-change listener already set when the state
     * changes. When binding a recycled holder, set the state before setting a new listener, or the
     * previous row's listener reacts.
     */
    public BaseViewHolder setChecked(int viewId, boolean checked) {
        CompoundButton view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnCheckChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = getView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }
}
