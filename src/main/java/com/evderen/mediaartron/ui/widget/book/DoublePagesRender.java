/*
 * Renders the pages of a two-page book into textures for the PageFlip OpenGL engine, each page
 * built as an Android view tree and drawn into one shared bitmap. drawPage lays out a CardView
 * holding a VoyageModuleView, an optional spine line and a page-number label, then draws it into
 * mBitmap through mCanvas; the caller at once hands mBitmap to a Page as its front, back or second
 * texture, because the next drawPage overwrites it. onDrawFrame fills missing textures around
 * mPageNo and draws a flip or static frame by mDrawCommand; onEndedDrawing moves mPageNo by two
 * after a finished flip. onSurfaceChanged must run first, since it creates mBitmap.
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
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.production.VoyageDataManager;
import com.evderen.mediaartron.ui.widget.VoyageModuleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.eschao.android.widget.pageflip.Page;
import com.eschao.android.widget.pageflip.PageFlip;
import com.eschao.android.widget.pageflip.PageFlipState;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DoublePagesRender extends PageRender {

    private static final String TAG = "PageFlipView";
    /**
     * Called on the UI thread with a spread index, where spread n holds page numbers 2n+1 and
     * 2n+2.
     */
    private PageFlipView.OnPageChangeListener mOnPageChangeListener;


    public DoublePagesRender(Context context, PageFlip pageFlip, Handler handler, int maxPage) {
        super(context, pageFlip, handler, maxPage);
    }

    @Override
    public void onDrawFrame() {
        // delete all textures which are marked as deleted
        mPageFlip.deleteUnusedTextures();

        // The first page is the one being flipped and the second is the one lying beneath it.
        Page first = mPageFlip.getFirstPage();
        Page second = mPageFlip.getSecondPage();
        // check front faces of two pages are already set textures
        if (!first.isFirstTextureSet()) {
            Log.i(TAG, "!first.isFirstTextureSet()" + (true));
            // A left page shows mPageNo and a right page shows mPageNo+1, so with mPageNo 3 the
            // left face gets page 3 and the right face gets page 4.
            drawPage(first.isLeftPage() ? mPageNo : mPageNo + 1);
            first.setFirstTexture(mBitmap);
        }
        if (!second.isFirstTextureSet()) {
            Log.i(TAG, "!second.isFirstTextureSet()" + (true));
            drawPage(second.isLeftPage() ? mPageNo : mPageNo + 1);
            second.setFirstTexture(mBitmap);
        }

        // Commands 0 and 1 are the drawing and animating states, which need the back face and the
        // page revealed underneath before a flip frame can be drawn.
        if (mDrawCommand == 0 || mDrawCommand == 1) {
            if (!first.isBackTextureSet()) {
                Log.i(TAG, "!first.isBackTextureSet()" + (true) + "\t mPageNo：" + mPageNo);
                // Flipping a left page exposes mPageNo-1 on its back and mPageNo-2 beneath it;
                // flipping a right page exposes mPageNo+2 and mPageNo+3, so mPageNo 5 flipped from
                // the right needs pages 7 and 8.
                drawPage(first.isLeftPage() ? mPageNo - 1 : mPageNo + 2);
                first.setBackTexture(mBitmap);
            }
            if (!first.isSecondTextureSet()) {
                Log.i(TAG, "!first.isSecondTextureSet()" + (true) + "\t mPageNo：" + mPageNo);
                drawPage(first.isLeftPage() ? mPageNo - 2 : mPageNo + 3);
                first.setSecondTexture(mBitmap);
            }
            mPageFlip.drawFlipFrame();
        } else if (mDrawCommand == 2) {
            mPageFlip.drawPageFrame();
        }

        // Message what 1 is posted after every frame and carries the current draw command in arg1.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = mDrawCommand;
        mHandler.sendMessage(msg);

        // Once a flip has settled, the spread index comes from the left page number, for example
        // mPageNo 5 gives (5-1)/2 = 2.
        if (mDrawCommand == 2) {
            if (mOnPageChangeListener != null) {
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOnPageChangeListener.onPageChange((mPageNo - 1) / 2);
                    }
                });
            }
        } else {
            // While a left page is turned with mPageNo 3, the revealed pages are 1 and 2, so the
            // opening spread 0 is reported early.
            if (first.isLeftPage()) {
                if (mPageNo == 3) {
                    if (mOnPageChangeListener != null) {
                        UIUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mOnPageChangeListener.onPageChange(0);
                            }
                        });
                    }
                }
            }
        }

        Log.d(TAG, "onDrawFrame: " + mDrawCommand + "\t PageNum：" + mPageNo);
    }

    /**
     * The old bitmaps are recycled and mBitmap is recreated at one page's size, so every page view
     * drawn later fills exactly one page texture.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.i(TAG, "onSurfaceChanged: width:" + width + "\t height:" + height);
        if (mBackgroundBitmap != null) {
            mBackgroundBitmap.recycle();
        }
        if (mBitmap != null) {
            mBitmap.recycle();
        }

        Page page = mPageFlip.getFirstPage();
        mBitmap = Bitmap.createBitmap((int) page.width(), (int) page.height(), Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(mBitmap);
    }


    /**
     * Returning true tells the caller this renderer handled the command; any command other than 1
     * returns false.
     */
    @Override
    public boolean onEndedDrawing(int command) {
        if (command == 1) {
            Log.w(TAG, "onEndedDrawing: " + command + "IS DRAW_ANIMATING_FRAME");
            // While the animation still runs, the command stays 1 so the next frame keeps drawing
            // flip frames.
            if (mPageFlip.animating()) {
                mDrawCommand = 1;
                return true;
            }

            if (mPageFlip.getFlipState() == PageFlipState.END_WITH_FORWARD) {
                Log.w(TAG, "onEndedDrawing: " + mPageFlip.getFlipState() + "IS END_WITH_FORWARD");
                Page first = mPageFlip.getFirstPage();
                Page second = mPageFlip.getSecondPage();
                // After a completed forward flip, the textures of the two pages are exchanged so
                // the faces match the newly shown spread before mPageNo is moved.
                second.swapTexturesWithPage(first);

                if (first.isLeftPage()) {
                    Log.w(TAG, "onEndedDrawing: -2");

                    // Turning a left page moves the book back by one spread and turning a right
                    // page moves it on by one, for example mPageNo 5 becomes 3 or 7.
                    mPageNo -= 2;
                } else {
                    Log.w(TAG, "onEndedDrawing: +2");

                    mPageNo += 2;
                }
            }
            // Command 2 makes the next onDrawFrame draw a static page frame and report the page
            // change.
            mDrawCommand = 2;
            return true;
        }

        return false;
    }

    /**
     * 绘制下载好的图片
     */
    public void drawDownLoadImage(int pageNum) {
        // pageNum 1 rebuilds the front faces of both pages with the same mapping as onDrawFrame;
        // any other value rebuilds only the back and second textures of the first page.
        Page first = mPageFlip.getFirstPage();
        Page second = mPageFlip.getSecondPage();
        if (pageNum == 1) {
            drawPage(first.isLeftPage() ? pageNum : pageNum + 1);
            first.setFirstTexture(mBitmap);

            drawPage(second.isLeftPage() ? pageNum : pageNum + 1);
            second.setFirstTexture(mBitmap);
        } else {
            drawPage(first.isLeftPage() ? pageNum - 1 : pageNum + 2);
            first.setBackTexture(mBitmap);

            drawPage(first.isLeftPage() ? pageNum - 2 : pageNum + 3);
            first.setSecondTexture(mBitmap);
        }
    }


    /**
     * Pages 1 and MAX_PAGES are cleared to transparent, so the covers show no content.
     */
    private void drawPage(int pageNo) {
        int width = mCanvas.getWidth();
        int height = mCanvas.getHeight();

        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        Log.d(TAG, "drawPage: " + pageNo + "\t Thread:" + Thread.currentThread().getName());
        if (pageNo == 1 || pageNo == MAX_PAGES) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            View view = initContentView(pageNo, width, height);
            if (view == null) {
                return;
            }
            // The view is measured EXACTLY at the canvas size so its layout matches the page
            // texture pixel for pixel.
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));

            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // The default paint covers the whole bitmap first, so pixels from the previously drawn
            // page do not show through.
            mCanvas.drawPaint(paint);
            view.draw(mCanvas);
        }

    }


    /**
     * Java division truncates toward zero, so pageNo 0 gives index -1, pageIndex 0 and a right
     * page, and only pageNo -1 or lower returns null.
     */
    private View initContentView(int pageNo, int width, int height) {
        int index = pageNo - 1;
        int pageIndex = index / 2;
        // With index = pageNo-1, page 2 is the right side of spread 0 and page 3 is the left side
        // of spread 1.
        boolean isLeftPage = index % 2 == 0 ? true : false;
        if (pageIndex < 0) {
            return null;
        }

        CardView cardView = new CardView(mContext);
        cardView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        VoyageModuleView moduleView = new VoyageModuleView(mContext);
        cardView.addView(moduleView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        FrameLayout centerView;
        // Every right page except the one in spread 0 gets the center line pinned to its left
        // edge, which is the spine side.
        if (!isLeftPage && pageIndex != 0) {  //右页 首页没有
            centerView = (FrameLayout) UIUtils.inflate(R.layout.layout_voyage_book_center_line, cardView);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) centerView.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            cardView.addView(centerView, layoutParams);
        }

        // The card is measured and laid out once its children are added, before the content is
        // filled in.
        cardView.measure(widthSpec, heightSpec);
        cardView.layout(0, 0, cardView.getMeasuredWidth(), cardView.getMeasuredHeight());

        // The last spread, for example pageIndex 9 when MAX_PAGES is 20, shows on its left page
        // the left page of item 0; its right page stays empty.
        if (pageIndex == (MAX_PAGES / 2) - 1) {        //最后两页  第一个页面的首页  第二个页面的尾页
            VoyageDoublePageData pagerData = VoyageDataManager.getInstance().getItem(0);
            if (isLeftPage) {
                VoyageDoublePageData.VoyagePage leftPage = pagerData.getLeftPage();
                moduleView.setModuleType(leftPage.getType());
                //设置图片
                setImage(moduleView, leftPage.getMemoryEditData(), leftPage.getTextData());
                cardView.setVisibility(View.VISIBLE);
            }
        } else {
            VoyageDoublePageData pagerData = VoyageDataManager.getInstance().getItem(pageIndex);
            if (pagerData == null) {
                // Missing data for a spread leaves the card with no content or page number.
                return cardView;
            }

            if (pageIndex == 0 && isLeftPage) {
                //首页   首页左边没有footerTex
            } else if (pageIndex == 0 || (pageIndex == 1 && isLeftPage)) {
                //第二页 首页的右边  footerText仅为右边的 没有左边的
                //第一页  首页的左边
            } else {
                // Only pages from the right side of spread 1 onward get a page number; spread 0
                // and the left page of spread 1 get none.
                textView = initTextView(pageNo, isLeftPage);
                cardView.addView(textView);
            }

            if (pageIndex == 0 && isLeftPage) {
                //首页的 左边没有
            } else {
                // The left page of spread 0 stays empty; every other page takes the matching half
                // of the spread's data.
                VoyageDoublePageData.VoyagePage item;
                if (isLeftPage) {
                    item = pagerData.getLeftPage();
                } else {
                    item = pagerData.getRightPage();
                }
                moduleView.setModuleType(item.getType());
                setImage(moduleView, item.getMemoryEditData(), item.getTextData());
                cardView.setVisibility(View.VISIBLE);
            }
        }

        //判断是否要设置文字
        List<EditText> contentText = moduleView.getContentText();
        // Page 2, the right side of spread 0, uses larger text sizes (5 and 3) than the other
        // pages (3 and 2); on each page the first text field gets the larger size.
        if (pageNo == 2) {
            for (int i = 0; i < contentText.size(); i++) {
                EditText editText = contentText.get(i);
                if (i == 0) {
                    editText.setTextSize(DensityUtils.sp2px(5));
                } else {
                    editText.setTextSize(DensityUtils.sp2px(3));
                }
            }
        } else {
            for (int i = 0; i < contentText.size(); i++) {
                EditText editText = contentText.get(i);
                if (i == 0) {
                    editText.setTextSize(DensityUtils.sp2px(3));
                } else {
                    editText.setTextSize(DensityUtils.sp2px(2));
                }
            }
        }

        return cardView;
    }


    private TextView initTextView(int pageNo, boolean isLeftPage) {
        TextView textView = new TextView(mContext);
        // The label is pageNo-3, so page 4, the first numbered page, reads 1.
        textView.setText(pageNo - 3 + "");
        textView.setTextSize(DensityUtils.sp2px(5.0f));
        textView.setTextColor(UIUtils.getColor(R.color.gray_33));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // The number sits in the bottom outer corner, bottom-left on left pages and bottom-right
        // on right pages, with a 5dp margin.
        layoutParams.gravity = (isLeftPage ? Gravity.LEFT : Gravity.RIGHT) | Gravity.BOTTOM;
        int padding = DensityUtils.dip2px(5.0f);
        layoutParams.setMargins(padding, padding, padding, padding);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * editDatas is read by the same index as the module's image views and textDatas by the same
     * index as its text fields, so each list needs at least as many entries as there are slots.
     */
    private void setImage(VoyageModuleView moduleView, List<ImageEditData> editDatas, List<TextEditBean> textDatas) {
        List<ImageView> contentImage = moduleView.getContentImage();
        for (int i = 0; i < contentImage.size(); i++) {
            ImageEditData editData = editDatas.get(i);
            ImageView imageView = contentImage.get(i);
            Bitmap clipBitmap = editData.getClipBitmap();
            // A clipped bitmap wins; if there is none, the frame's cached file is decoded, and if
            // that is missing too the image is downloaded.
            if (clipBitmap != null) {
                imageView.setImageBitmap(ImageUtils.compressImage(clipBitmap, 50, 40));
            } else {
                ImageData memoryImage = editData.getFrameData().getMemoryImage();
                String path = memoryImage.getContentScaleImage();
                if (!TextUtils.isEmpty(path)) {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    if (memoryImage.getCacheFile() != null) {
                        try {
                            BitmapFactory.Options optionsZip = new BitmapFactory.Options();
                            // The first pass reads only the image bounds, which sets the subsample
                            // factor for the real decode.
                            optionsZip.inJustDecodeBounds = true;
                            try (FileInputStream boundsStream = new FileInputStream(memoryImage.getCacheFile())) {
                                BitmapFactory.decodeStream(boundsStream, null, optionsZip);
                            }
                            // The smaller of the two size ratios is used, so a 4000x3000 file into
                            // a 500x500 slot gives min(8, 6) = 6, which BitmapFactory rounds down
                            // to 4.
                            optionsZip.inSampleSize = Math.min(optionsZip.outWidth / layoutParams.width,
                                    optionsZip.outHeight / layoutParams.height);
                            optionsZip.inJustDecodeBounds = false;
                            Bitmap contentBitmap;
                            try (FileInputStream contentStream = new FileInputStream(memoryImage.getCacheFile())) {
                                contentBitmap = BitmapFactory.decodeStream(contentStream, null, optionsZip);
                            }
                            imageView.setImageBitmap(contentBitmap);
                        } catch (Exception e) {
                            setDefaultImage(imageView);
                        }
                    } else {
                        // The view keeps its current image for now; once the download stores a
                        // cache file, the next setImage for this frame decodes that file.
                        downloadImage(path, layoutParams.width, layoutParams.height, editData.getFrameData());
                    }
                } else {
                    setDefaultImage(imageView);
                }
            }
        }

        List<EditText> contentText = moduleView.getContentText();
        for (int i = 0; i < contentText.size(); i++) {
            EditText editText = contentText.get(i);
            editText.setText(textDatas.get(i).getContent());
            // A blank hint keeps empty text fields from drawing the layout's hint on the page.
            editText.setHint(" ");
        }
    }

    private void setDefaultImage(ImageView imageView) {
        imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_image));
    }


    /**
     * Glide's blocking download runs on an IO thread and the result is delivered on the main
     * thread.
     */
    private void downloadImage(String path, int width, int height, FrameData frame) {
        Log.w(TAG, "Path: " + path);
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    FutureTarget<File> futureTarget = Glide.with(mContext)
                            .download(path)
                            .submit(width, height);
                    // futureTarget.get blocks until Glide finishes or fails; either exception goes
                    // to the error callback, which only logs.
                    File file = futureTarget.get();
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
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // Storing the file on the frame's memory image makes later setImage calls
                        // take the cached-file path.
                        frame.getMemoryImage().setCacheFile(file);
                        Message msg = Message.obtain();
                        // Message what 3 tells the handler a download finished and carries the
                        // current draw command.
                        msg.what = 3;
                        msg.arg1 = mDrawCommand;
                        mHandler.sendMessage(msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "downloadImage failed: " + path, throwable);
                    }
                });
    }

    @Override
    public boolean canFlipForward() {
        Page first = mPageFlip.getFirstPage();
        // A left page can turn while page 1 is not yet showing; a right page can turn only if two
        // more pages exist, so with MAX_PAGES 20 and mPageNo 19 it cannot.
        if (first.isLeftPage()) {
            return mPageNo > 1;
        } else {
            return mPageNo + 2 <= MAX_PAGES;
        }
    }

    @Override
    public boolean canFlipBackward() {
        // Backward flips are never allowed, so turns from either side come through the forward
        // path that onEndedDrawing handles.
        return false;
    }

    void setOnPageChangeListener(PageFlipView.OnPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }
}
