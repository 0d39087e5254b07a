/*
 * Renders a two-page book spread onto the page-flip library's textures. onDrawFrame finds each
 * page slot with a missing texture and calls drawPage for the right page number. drawPage paints a
 * transparent, solid-colour or laid-out content view into the shared mBitmap, which the caller
 * must hand to a texture setter before the next drawPage overwrites it. mPageNo is the left page
 * number of the visible spread, starting at 1. After each frame a handler message makes the view
 * call onEndedDrawing, which moves mPageNo by two once a flip completes and chooses the next draw
 * command.
 */
package com.evderen.mediaartron.ui.widget.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.BabyTimeDataManager;
import com.evderen.mediaartron.ui.widget.BabyTimeModuleView;
import com.evderen.mediaartron.util.Constants;
import com.evderen.mediaartron.util.SharePreferenceUtils;
import com.bumptech.glide.Glide;
import com.eschao.android.widget.pageflip.Page;
import com.eschao.android.widget.pageflip.PageFlip;
import com.eschao.android.widget.pageflip.PageFlipState;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description: 童年双页书
 *
 */
public class BabyTimeDoublePagesRender extends PageRender {
    private static final String TAG = "BabyTimeDoublePagesRend";
    private BabyTimePageFlipView.OnPageChangeListener mOnPageChangeListener;
    /**
     * Read once when the render is created, from the "babyTimeSku" preference through Constants.
     * drawPage uses this colour to fill page 3 and the two pages before MAX_PAGES.
     */
    int colorResource = Constants.getColorResource(SharePreferenceUtils.getInstance().getString("babyTimeSku", "YC0001"));

    /**
     * pageNo becomes the initial mPageNo and should be the left page of a spread, for example 1
     * for the opening spread.
     */
    public BabyTimeDoublePagesRender(Context context, PageFlip pageFlip, Handler handler, int pageNo) {
        super(context, pageFlip, handler, pageNo);
    }

    @Override
    public void onDrawFrame() {
        mPageFlip.deleteUnusedTextures();
        final Page first = mPageFlip.getFirstPage();
        final Page second = mPageFlip.getSecondPage();
        if (!first.isFirstTextureSet()) {
            Log.i(TAG, "!first.isFirstTextureSet()true");
            // drawPage leaves its result in mBitmap, so the texture must be taken right away; the
            // next drawPage call reuses the same bitmap.
            drawPage(first.isLeftPage() ? mPageNo : mPageNo + 1);
            first.setFirstTexture(mBitmap);
        }
        if (!second.isFirstTextureSet()) {
            Log.i(TAG, "!second.isFirstTextureSet()true");
            drawPage(second.isLeftPage() ? mPageNo : mPageNo + 1);
            second.setFirstTexture(mBitmap);
        }
        // 0: moving frame, 1: animating frame, 2: full page frame
        if (mDrawCommand == 0
                || mDrawCommand == 1) {
            if (!first.isBackTextureSet()) {
                Log.i(TAG, "!first.isBackTextureSet()true" + "\t mPageNo：" + mPageNo);
                // During a flip the turning page also needs its back and the page it uncovers.
                // With mPageNo 5 and a left first page these are pages 4 and 3; with a right first
                // page they are pages 7 and 8.
                drawPage(first.isLeftPage() ? mPageNo - 1 : mPageNo + 2);
                first.setBackTexture(mBitmap);
            }
            if (!first.isSecondTextureSet()) {
                Log.i(TAG, "!first.isSecondTextureSet()true" + "\t mPageNo：" + mPageNo);
                drawPage(first.isLeftPage() ? mPageNo - 2 : mPageNo + 3);
                first.setSecondTexture(mBitmap);
            }

            mPageFlip.drawFlipFrame();
        } else if (mDrawCommand == 2) {
            mPageFlip.drawPageFrame();
        }
        // Each finished frame posts message 1 with the command used. The view's handler passes it
        // to onEndedDrawing and requests another render when that returns true, which drives the
        // animation one frame at a time.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = mDrawCommand;
        mHandler.sendMessage(msg);
        // A full-page frame reports the spread index (mPageNo - 1) / 2, so mPageNo 5 reports 2.
        // The callback is posted to the UI thread because this runs on the GLSurfaceView render
        // thread.
        if (mDrawCommand == 2) {
            if (mOnPageChangeListener != null) {
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOnPageChangeListener.onPageChange((mPageNo - 1) / 2);
                    }
                });
            }
        } else if (first.isLeftPage() && mPageNo == 3) {
            if (mOnPageChangeListener != null) {
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOnPageChangeListener.onPageChange(0);
                    }
                });
            }
        }
        Log.d(TAG, "onDrawFrame: " + mDrawCommand + "\t PageNum：" + mPageNo);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.i(TAG, "onSurfaceChanged: width:" + width + "\t height:" + height);
        if (mBackgroundBitmap != null) {
            mBackgroundBitmap.recycle();
        }
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        final Page page = mPageFlip.getFirstPage();
        mBitmap = Bitmap.createBitmap((int) page.width(), (int) page.height(), Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(mBitmap);
    }

    @Override
    public boolean onEndedDrawing(int drawCommand) {
        if (drawCommand == 1) {
            Log.w(TAG, "onEndedDrawing: " + drawCommand + "IS DRAW_ANIMATING_FRAME");
            if (mPageFlip.animating()) {
                mDrawCommand = 1;
            } else if (mPageFlip.getFlipState() == PageFlipState.END_WITH_FORWARD) {
                Log.w(TAG, "onEndedDrawing: " + mPageFlip.getFlipState() + "IS END_WITH_FORWARD");
                final Page first = mPageFlip.getFirstPage();
                final Page second = mPageFlip.getSecondPage();
                second.swapTexturesWithPage(first);
                if (first.isLeftPage()) {
                    Log.w(TAG, "onEndedDrawing: -2");
                    mPageNo -= 2;
                } else {
                    Log.w(TAG, "onEndedDrawing: +2");
                    mPageNo += 2;
                }
                mDrawCommand = 2;
            } else {
                mDrawCommand = 2;
            }
            return true;
        }
        return false;
    }

    /**
     * The view calls this for handler message 3 with the current page number. For page 1 both
     * front textures are redrawn (left 1, right 2). For other pages only the first slot's back and
     * underlying textures are redrawn, using the same offsets as onDrawFrame.
     */
    public void drawDownLoadImage(int pageNum) {
        final Page first = mPageFlip.getFirstPage();
        final Page second = mPageFlip.getSecondPage();
        if (pageNum == 1) {
            drawPage(first.isLeftPage() ? pageNum : pageNum + 1);
            first.setFirstTexture(mBitmap);
            drawPage(!second.isLeftPage() ? pageNum + 1 : pageNum);
            second.setFirstTexture(mBitmap);
        } else {
            drawPage(first.isLeftPage() ? pageNum - 1 : pageNum + 2);
            first.setBackTexture(mBitmap);
            drawPage(first.isLeftPage() ? pageNum - 2 : pageNum + 3);
            first.setSecondTexture(mBitmap);
        }
    }

    /**
     * Pages are sorted by number. With MAX_PAGES 12, pages 1 and 12 are cleared to transparent,
     * pages 3, 10 and 11 are filled with the SKU colour, and the rest are built as content views
     * at the canvas size.
     */
    private void drawPage(int pageNum) {
        int width = mCanvas.getWidth();
        int height = mCanvas.getHeight();
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        Log.d(TAG, "drawPage: " + pageNum + "\t Thread:" + Thread.currentThread().getName());
        if (pageNum == 1 || pageNum == MAX_PAGES) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else if (pageNum == 3 || pageNum == MAX_PAGES - 2 || pageNum == MAX_PAGES - 1) {
            mCanvas.drawColor(mContext.getResources().getColor(colorResource));
        } else {
            View contentView = initContentView(pageNum, width, height);
            // If initContentView returns null (pageNum of -1 or below), mBitmap is not touched and
            // still holds the previously drawn page.
            if (contentView == null) return;
            contentView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
            // A new Paint is opaque black by default, so this covers every pixel of the previous
            // page before the view draws.
            mCanvas.drawPaint(paint);
            contentView.draw(mCanvas);
        }
    }

    /**
     * position is the spread index and isLeft the side. Pages 5 and 6 are both spread 2, left and
     * right. Pages are numbered so that odd pages are left pages. Java's truncating division and
     * signed remainder map pageNum 0 to spread 0 with isLeft false.
     */
    private View initContentView(int pageNum, int width, int height) {
        int position = (pageNum - 1) / 2;   // 多少页
        boolean isLeft = (pageNum - 1) % 2 == 0;   //是否是左
        if (position < 0) return null;

        CardView cardView = new CardView(mContext);
        cardView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        BabyTimeModuleView plainView = new BabyTimeModuleView(mContext);
        cardView.addView(plainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        // CardView is a FrameLayout, so the inflated line's params can be cast to
        // FrameLayout.LayoutParams. The line is then pinned to the left edge, vertically centred,
        // on every right page after spread 0.
        if (!isLeft && position != 0) {
            View centerLine = UIUtils.inflate(R.layout.layout_voyage_book_center_line, cardView);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) centerLine.getLayoutParams();
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            cardView.addView(centerLine, params);
        }
        // The card is laid out at page size here, and drawPage measures and lays it out again
        // after the page-number label may have been added.
        cardView.measure(widthSpec, heightSpec);
        cardView.layout(0, 0, cardView.getMeasuredWidth(), cardView.getMeasuredHeight());

        // For the final spread index, only the left side is filled, and it uses the left page of
        // data item 0.
        if (position == (MAX_PAGES / 2 - 1)) {
            BabyTimeDoublePageData data = BabyTimeDataManager.getInstance().getItem(0);
            if (isLeft) {
                BabyTimeDoublePageData.BabyTimePage leftPage = data.getLeftPage();
                plainView.setModuleType(leftPage.getType());
                Log.d(TAG, "initContentView: first setImage, isLeft= " + isLeft + ", realPosition= " + position);
                setImage(plainView, leftPage.getMemoryEditData(), leftPage.getTextData());
                cardView.setVisibility(View.VISIBLE);
            }
        } else {
            BabyTimeDoublePageData item = BabyTimeDataManager.getInstance().getItem(position);
            // With no data item for this spread, an empty card is returned and drawPage still
            // draws it over the black fill.
            if (item == null) return cardView;
            // The left page of spread 0 (page 1) stays an empty module view. Every other page
            // takes its module type, images and texts from the matching side of the data item.
            if (position != 0 || !isLeft) {
                // The number label is left off spread 0 and off page 3.
                if (position != 0 && !(position == 1 && isLeft)) {
                    cardView.addView(initTextView(pageNum, isLeft));
                }
                BabyTimeDoublePageData.BabyTimePage page = isLeft ? item.getLeftPage() : item.getRightPage();
                plainView.setModuleType(page.getType());
                Log.d(TAG, "initContentView: second setImage, isLeft= " + isLeft + ", realPosition= " + position);
                setImage(plainView, page.getMemoryEditData(), page.getTextData());
                cardView.setVisibility(View.VISIBLE);
            }
        }

        // This runs for every text field, including those left empty, and sets the size from
        // DensityUtils.sp2px(1) with a 1.8 line-spacing multiplier.
        List<EditText> contentText = plainView.getContentText();
        for (int i = 0; i < contentText.size(); i++) {
            EditText editText = contentText.get(i);
            editText.setTextSize(DensityUtils.sp2px(1));
            editText.setLineSpacing(0, 1.8f);
        }
        return cardView;
    }

    private TextView initTextView(int pageNum, boolean isLeft) {
        TextView textView = new TextView(mContext);
        // The label reads pageNum - 3, so page 4 shows "1" and page 5 shows "2". It sits in the
        // bottom outer corner with 5 dp margins.
        textView.setText((pageNum - 3) + "");
        textView.setTextSize(DensityUtils.sp2px(5));
        textView.setTextColor(UIUtils.getColor(R.color.gray_33));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | (isLeft ? Gravity.LEFT : Gravity.RIGHT);
        int margin = DensityUtils.dip2px(5);
        params.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(params);

        return textView;
    }

    /**
     * Image views and text fields are paired with the data lists by index, so each list needs at
     * least as many entries as the module view has fields. For each image, a clipped bitmap is
     * used first, then a cached downloaded file decoded at the view's layout size. Failing those,
     * a download is started, or the default image is used when the path is empty.
     */
    private void setImage(BabyTimeModuleView plainView, List<ImageEditData> imageEditDataList, List<TextEditBean> textEditBeans) {
        List<ImageView> contentImage = plainView.getContentImage();
        for (int i = 0; i < contentImage.size(); i++) {
            ImageEditData imageEditData = imageEditDataList.get(i);
            ImageView imageView = contentImage.get(i);

            Bitmap clipBitmap = imageEditData.getClipBitmap();     //  设置裁剪后的图片
            if (clipBitmap != null) {
                Log.i("clipData", "reader_setImage: clipBitmap= " + clipBitmap.toString());
                imageView.setImageBitmap(ImageUtils.compressImage(clipBitmap, 50, 20));
            } else {
                ImageData memoryImage = imageEditData.getFrameData().getMemoryImage();
                String imagePath = memoryImage.getContentScaleImage();
                Log.i("clipData", "reader_setImage: image.path= " + imagePath);
                if (!TextUtils.isEmpty(imagePath)) {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    if (memoryImage.getCacheFile() != null) {
                        try {
                            Log.i("clipData", "reader_setImage: image.getCacheFile()= " + memoryImage.getCacheFile());
                            Bitmap bitmap = ImageUtils.getImageByFile(memoryImage.getCacheFile(), layoutParams.width, layoutParams.height, false);
                            imageView.setImageBitmap(ImageUtils.compressImage(bitmap, 50, 20));
                            bitmap.recycle();
                        } catch (Exception e) {
                            Log.d("clipData", "reader_setImage: Error= " + e.toString());
                            setDefaultImage(imageView);
                        }
                    } else {
                        // The download is not awaited. setUrl loads the image for now, and the
                        // file stored by downloadImage is used the next time this page is drawn.
                        downloadImage(imagePath, layoutParams.width, layoutParams.height, imageEditData.getFrameData());
                        ImageUtils.setUrl(imageView, imagePath, layoutParams.width, layoutParams.height);
                    }
                } else {
                    setDefaultImage(imageView);
                }
            }
        }
        List<EditText> contentText = plainView.getContentText();
        for (int i = 0; i < contentText.size(); i++) {
            EditText textView = contentText.get(i);
            TextEditBean textEditBean = textEditBeans.get(i);
            textView.setText(textEditBean.getContent());
            // A hint only shows when the text is empty, so a single space keeps empty fields from
            // showing the layout's placeholder in the rendered page.
            textView.setHint(" ");
        }
    }

    private void setDefaultImage(ImageView imageView) {
        imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_image));
    }

    /**
     * Glide's blocking get() runs on an io thread, and the result comes back on the main thread,
     * where the file is stored as the frame image's cache file. Errors are only logged, and
     * nothing retries.
     */
    private void downloadImage(String path, int width, int height, FrameData frame) {
        Log.w(TAG, "Path: " + path);
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    File file = Glide.with(mContext).download(path).submit(width, height).get();
                    subscriber.onNext(file);
                } catch (InterruptedException e) {
                    subscriber.onError(e);
                } catch (ExecutionException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                Log.d("clipData", "reader_setImage: download success!!!");
                ImageData memoryImage = frame.getMemoryImage();
                memoryImage.setCacheFile(file);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.d("clipData", "reader_setImage: download error= " + throwable.toString());
            }
        });
    }

    @Override
    public boolean canFlipForward() {
        // With a left first page, flipping is allowed while mPageNo > 1. With a right first page
        // it needs mPageNo + 2 <= MAX_PAGES, so with MAX_PAGES 12 page 9 can flip and page 11
        // cannot.
        return mPageFlip.getFirstPage().isLeftPage() ? mPageNo > 1 : mPageNo + 2 <= MAX_PAGES;
    }

    @Override
    public boolean canFlipBackward() {
        return false;
    }

    /**
     * The listener is read on the render thread in onDrawFrame but always called on the UI thread.
     * A null listener disables the callbacks.
     */
    void setOnPageChangeListener(BabyTimePageFlipView.OnPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
    }
}
