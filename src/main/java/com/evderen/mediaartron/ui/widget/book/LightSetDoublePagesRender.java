/*
 * Renders a two-page book spread for the page-flip library. Each page is built as a card view from
 * a LightSetDataManager item, laid out off screen, drawn into one shared bitmap and handed to the
 * library's Page objects as a texture. onDrawFrame fills any unset textures, draws either a flip
 * frame or a still frame, then posts message 1. The view's handler answers with onEndedDrawing,
 * which moves mPageNo by two when a flip completes and schedules the next frame. Images not yet
 * cached are fetched by Glide in the background, and message 3 then makes the view call
 * drawDownLoadImage to redraw the affected textures.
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
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.LightSetDataManager;
import com.evderen.mediaartron.ui.widget.LightSetModuleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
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
 * 双页渲染器
 */
public class LightSetDoublePagesRender  extends PageRender {

    private static final String TAG = "LightSetPageFlipView";

    /**
     * Receives the spread index once a flip settles; it is invoked through UIUtils.runOnUiThread
     * because onDrawFrame runs on the GL render thread.
     */
    private LightSetPageFlipView.OnPageChangeListener mOnPageChangeListener;

    public LightSetDoublePagesRender(Context context, PageFlip pageFlip, Handler handler, int pageNo) {
        super(context, pageFlip, handler, pageNo);
    }

    /**
     * Odd page numbers are left pages, and mPageNo is the left page of the open spread. A drag on
     * the left page turns back, so it needs mPageNo > 1. A drag on the right page needs two more
     * pages: with MAX_PAGES 8, mPageNo 5 may flip (7 <= 8) but mPageNo 7 may not (9 > 8).
     */
    @Override
    public boolean canFlipForward() {
        boolean isLeft = mPageFlip.getFirstPage().isLeftPage();
        if(isLeft){
            return mPageNo > 1;
        }else{
            return  mPageNo + 2 <= MAX_PAGES;
        }
    }

    /**
     * Turning back is done as a forward flip of the left page (see onEndedDrawing), so a backward
     * flip is never started.
     */
    @Override
    public boolean canFlipBackward() {
        return false;
    }


    @Override
    public void onDrawFrame() {
        /// delete un-used texture to get more available texture from memory
        mPageFlip.deleteUnusedTextures();
        Page first = mPageFlip.getFirstPage();
        Page second = mPageFlip.getSecondPage();

        // The left page shows mPageNo and the right page mPageNo + 1. Each drawPage overwrites the
        // single shared mBitmap, so every draw must be followed at once by its own set call.
        if(!first.isFirstTextureSet()){
            Log.i(TAG,"!first.isFirstTextureSet()"+(true));
            int mPageNum = first.isLeftPage() ? mPageNo:mPageNo+1;
            drawPage(mPageNum);
            first.setFirstTexture(mBitmap);
        }
        if(!second.isFirstTextureSet()){
            Log.i(TAG,"!second.isFirstTextureSet()"+(true));
            int mPageNum = second.isLeftPage() ? mPageNo:mPageNo+1;
            drawPage(mPageNum);
            second.setFirstTexture(mBitmap);
        }


        // Commands 0 and 1 also need the pages uncovered by the turning sheet: its back texture
        // and the page under it. With mPageNo 5, a right-page flip uses 7 and 8, and a left-page
        // flip uses 4 and 3. Command 2 draws only the still spread.
        switch (mDrawCommand){
            case 0:
            case 1:
                if(!first.isBackTextureSet()){
                    Log.i(TAG,"!first.isBackTextureSet()"+(true) +"\t mPageNo："+mPageNo);
                    int mPageNum = first.isLeftPage() ? mPageNo - 1 :mPageNo + 2;
                    drawPage(mPageNum);
                    first.setBackTexture(mBitmap);
                }
                if(!first.isSecondTextureSet()){
                    Log.i(TAG,"!first.isSecondTextureSet()"+(true) +"\t mPageNo："+mPageNo);
                    int mPageNum = first.isLeftPage() ? mPageNo - 2 :mPageNo + 3;
                    drawPage(mPageNum);
                    first.setSecondTexture(mBitmap);
                }
                mPageFlip.drawFlipFrame();
                break;
            case 2:
                mPageFlip.drawPageFrame();
                break;
        }
        // The view's handler receives message 1 with the current command, calls onEndedDrawing and
        // requests another frame while that returns true; this loop is what keeps the animation
        // running under render-when-dirty mode.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = mDrawCommand;
        mHandler.sendMessage(msg);

        // A still frame reports the spread index (mPageNo - 1) / 2, so mPageNo 5 gives 2. Any
        // other frame that turns the left page at mPageNo 3 reports 0, i.e. while heading back to
        // the first spread.
        if (mDrawCommand == 2) {
            if(mOnPageChangeListener != null){
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOnPageChangeListener.onPageChange((mPageNo-1)/2);
                    }
                });

            }
        }else if (first.isLeftPage() && mPageNo == 3){
            if(mOnPageChangeListener != null){
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOnPageChangeListener.onPageChange(0);
                    }
                });
            }
        }

        Log.d(TAG, "onDrawFrame: "+ mDrawCommand +"\t PageNum："+mPageNo);

    }

    /**
     * The bitmap is one page in size, not the whole surface, because each texture holds a single
     * page. The old bitmaps are recycled first, and the canvas is rebound so drawPage reads the
     * new size.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.i(TAG, "onSurfaceChanged: width:"+width+"\t height:"+height);
        if (mBackgroundBitmap != null)
            mBackgroundBitmap.recycle();
        if (mBitmap != null)
            mBitmap.recycle();
        Page first = mPageFlip.getFirstPage();
        mBitmap = Bitmap.createBitmap((int)first.width(),
                (int)first.height(), Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(mBitmap);
    }

    /**
     * Only command 1, an animating frame, is handled. While the library still animates, command 1
     * is kept. When the animation stops, a completed forward flip swaps the two pages' textures
     * and moves mPageNo back two for a left-page flip or on two for a right-page one; the next
     * frame is then a still page (2). Returning true makes the handler request that frame, and any
     * other command returns false, so drawing stops.
     */
    @Override
    public boolean onEndedDrawing(int drawCommand) {
        if (drawCommand == 1){
            Log.w(TAG, "onEndedDrawing: "+drawCommand +"IS DRAW_ANIMATING_FRAME");
            if (mPageFlip.animating())
                mDrawCommand = 1;
            else {
                int state = mPageFlip.getFlipState();
                if (state == PageFlipState.END_WITH_FORWARD) {
                    Log.w(TAG, "onEndedDrawing: "+mPageFlip.getFlipState() +"IS END_WITH_FORWARD");
                    Page first = mPageFlip.getFirstPage();
                    Page second = mPageFlip.getSecondPage();
                    second.swapTexturesWithPage(first);
                    if(first.isLeftPage()){
                        Log.w(TAG, "onEndedDrawing: "+"-2" );
                        mPageNo -= 2;
                    }else{
                        Log.w(TAG, "onEndedDrawing: "+"+2" );
                        mPageNo += 2;
                    }
                }
                mDrawCommand = 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the same page mapping as onDrawFrame. At page 1 it redraws both front textures;
     * otherwise it redraws the first page's back and second textures. The view's handler calls it
     * under the draw lock with the renderer's current page number.
     */
    public void drawDownLoadImage(int pageNo) {
        Page first = mPageFlip.getFirstPage();
        Page second = mPageFlip.getSecondPage();

        if(pageNo == 1){
            int firstFrontPageNo = first.isLeftPage() ? pageNo : pageNo + 1;
            drawPage(firstFrontPageNo);
            first.setFirstTexture(mBitmap);

            int secondFrontPageNo = second.isLeftPage() ? pageNo : pageNo + 1;
            drawPage(secondFrontPageNo);
            second.setFirstTexture(mBitmap);
        }else{
            int backPageNo = first.isLeftPage() ? pageNo - 1 :pageNo + 2;
            drawPage(backPageNo);
            first.setBackTexture(mBitmap);

            int belowPageNo = first.isLeftPage() ? pageNo - 2 :pageNo + 3;
            drawPage(belowPageNo);
            first.setSecondTexture(mBitmap);
        }
    }

    // (+) draw page
    //-------------------------------------------------------------------------
    private void drawPage(int pageNo){
        // Renders page pageNo into mBitmap through mCanvas at the size set in onSurfaceChanged. It
        // runs on the render thread when called from onDrawFrame and on the handler's thread when
        // called from drawDownLoadImage. Pages 1 and MAX_PAGES are cleared to fully transparent.
        final int width = mCanvas.getWidth();
        final int height = mCanvas.getHeight();

        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        Log.d(TAG, "drawPage: "+pageNo+"\t Thread:"+Thread.currentThread().getName());
        if (pageNo !=1 && pageNo != MAX_PAGES) {

            // 加载页面布局
            final View pageView = initContentView(pageNo,width,height);
            // A null view (spread index below zero) returns without touching the canvas, so the
            // bitmap keeps whatever the previous drawPage left in it.
            if(pageView == null)
                return;
            // 测量页面View的大小
            pageView.setLayoutParams(
                    new ViewGroup.LayoutParams(width, height));
            // The view is never attached to a window, so it must be measured and laid out by hand
            // at exactly the canvas size before draw.
            final int measuredWidth =
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            final int measureHeight =
                    View.MeasureSpec.makeMeasureSpec(height,View.MeasureSpec.EXACTLY);
            pageView.measure(measuredWidth, measureHeight);
            pageView.layout(0, 0, pageView.getMeasuredWidth(), pageView.getMeasuredHeight());
            // drawPaint fills the whole canvas with the default paint's opaque black first,
            // covering the previous page before the new view is drawn.
            mCanvas.drawPaint(paint);
            pageView.draw(mCanvas);
        }else {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * Builds the card for one page number, where (mPageNo - 1) / 2 is the spread index: page 4 is
     * the right page of spread 1 and page 5 the left page of spread 2. The spread index picks the
     * LightSetDataManager item, except on the last spread.
     */
    private View initContentView(int mPageNo,int width,int height) {

        boolean isLeftPage = (mPageNo - 1) % 2 == 0?true:false;
        int pageNo = (mPageNo - 1)/ 2;
        // Division truncates toward zero, so page 0 still maps to spread 0; only page -1 and below
        // give a negative index.
        if(pageNo < 0)
            return null;
        CardView cardView = new CardView(mContext);
        cardView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        LightSetModuleView contentView = new LightSetModuleView(mContext);
        cardView.addView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        final int measuredWidth =
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        final int measureHeight =
                View.MeasureSpec.makeMeasureSpec(height,View.MeasureSpec.EXACTLY);
        // Right pages of every spread except spread 0 get the centre-line layout pinned to their
        // left edge, which is the spine side.
        if(!isLeftPage && pageNo != 0){
            /*添加中缝阴影 */
            FrameLayout view = (FrameLayout) UIUtils.inflate(R.layout.layout_voyage_book_center_line,cardView);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
            params.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
            cardView.addView(view,params);

        }

        cardView.measure(measuredWidth, measureHeight);
        cardView.layout(0, 0, cardView.getMeasuredWidth(), cardView.getMeasuredHeight());

        // MAX_PAGES / 2 - 1 is the last spread, e.g. 3 when MAX_PAGES is 8. Only its left page
        // gets content, taken from item 0, so its right page remains an empty card.
        if(pageNo == MAX_PAGES /2 - 1){
            LightSetDoublePageData lightSetDoublePageData = LightSetDataManager.getInstance().getItem(0); //第一页（项目首页）

            if(isLeftPage){
                LightSetDoublePageData.LightSetPage leftPage = lightSetDoublePageData.getLeftPage();
                contentView.setModuleType(leftPage.getType());
                setImage(contentView,leftPage.getMemoryEditData(),leftPage.getTextData());
                cardView.setVisibility(View.VISIBLE);
            }
        }else{
            LightSetDoublePageData lightSetDoublePageData = LightSetDataManager.getInstance().getItem(pageNo);
            if(lightSetDoublePageData == null)
                return cardView;
            // The left page of spread 0 stays empty. Page 3, the left page of spread 1, gets no
            // label, so since the label reads mPageNo - 3, numbering starts at 1 on page 4.
            if(pageNo != 0 || !isLeftPage){
                if(pageNo != 0 && !(pageNo == 1 && isLeftPage)){
                    /*设置悬浮 页码*/
                    TextView textView = initTextView(mPageNo,isLeftPage);
                    cardView.addView(textView);
                }
                LightSetDoublePageData.LightSetPage leftPage = isLeftPage?lightSetDoublePageData.getLeftPage():lightSetDoublePageData.getRightPage();
                contentView.setModuleType(leftPage.getType());
                setImage(contentView,leftPage.getMemoryEditData(),leftPage.getTextData());
                cardView.setVisibility(View.VISIBLE);
            }

        }
        List<EditText> contentText = contentView.getContentText();

        // Page 2, the right page of spread 0, gets larger text: 5 for the first field and 3 for
        // the rest, against 3 and 2 elsewhere.
        if(mPageNo == 2){
            for (int i = 0; i < contentText.size(); i++) {
                EditText editText = contentText.get(i);
                if(i == 0){
                    editText.setTextSize(DensityUtils.sp2px(5));
                }else{
                    editText.setTextSize(DensityUtils.sp2px(3));
                }
            }
        }else {
            for (int i = 0; i < contentText.size(); i++) {
                EditText editText = contentText.get(i);
                if(i == 0){
                    editText.setTextSize(DensityUtils.sp2px(3));
                }else{
                    editText.setTextSize(DensityUtils.sp2px(2));
                }
            }
        }

        return cardView;
    }

    /**
     * Puts the label at the bottom outer corner (left on left pages, right on right pages) with 5
     * dp margins; page 6 reads 3.
     */
    private TextView initTextView(int pageNo,boolean isLeftPage){

        TextView textView = new TextView(mContext);
        textView.setText((pageNo-3)+"");
        textView.setTextSize(DensityUtils.sp2px(5));
        textView.setTextColor(UIUtils.getColor(R.color.gray_33));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT );

        params.gravity = Gravity.BOTTOM | ((isLeftPage?Gravity.LEFT:Gravity.RIGHT));
        int margine = DensityUtils.dip2px(5);
        params.setMargins(margine,margine,margine,margine);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Each ImageView takes the edit entry at its own index and each EditText the text entry at its
     * own index, so both lists need at least as many entries as the module has views. A clip
     * bitmap takes priority. Otherwise a cached file is decoded at the view's layout size, a
     * missing file starts downloadImage and leaves the view as it is until the redraw, and an
     * empty path or a failed decode shows the default image.
     */
    private void setImage(LightSetModuleView contentView, List<ImageEditData> editDataList,List<TextEditBean> data)  {

        List<ImageView> contentImage = contentView.getContentImage();

        for (int i = 0; i < contentImage.size(); i++) {
            ImageEditData imageEditData = editDataList.get(i);
            ImageView imageView = contentImage.get(i);

            Bitmap bitmap = imageEditData.getClipBitmap();
            if( bitmap != null){
                Log.i("clipData","reader_setImage: clipBitmap"+bitmap.toString());
                Bitmap bitmap1 = ImageUtils.compressImage(bitmap, 50, 40);
                imageView.setImageBitmap(bitmap1);
            }else{
                FrameData frameData = imageEditData.getFrameData();
                ImageData memoryImage = frameData.getMemoryImage();
                String path = memoryImage.getContentScaleImage();
                Log.i("clipData","reader_setImage: image.path"+memoryImage.getContentScaleImage());
                if(!TextUtils.isEmpty(path)){
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                    if(memoryImage.getCacheFile() != null){
                        Bitmap bit = null;
                        try {
                            Log.i("clipData","setImage: image.getCacheFile()"+memoryImage.getCacheFile());
                            bit = ImageUtils.getImageByFile(memoryImage.getCacheFile(),layoutParams.width,layoutParams.height,false);
                            bit = ImageUtils.compressImage(bit, 50, 40);
                            imageView.setImageBitmap(bit);
                        } catch (Exception e) {
                            setDefaultImage(imageView);
                        }
                    }else{
                        downloadImage(path, layoutParams.width, layoutParams.height, imageEditData.getFrameData());
                    }
                }else{
                    setDefaultImage(imageView);
                }
            }
        }
        //text
        List<EditText> contentText = contentView.getContentText();
        for (int i = 0; i < contentText.size(); i++) {

            EditText editText = contentText.get(i);
            String content = data.get(i).getContent();
            editText.setText(content);
            // A single-space hint replaces any layout hint, so empty fields show no placeholder in
            // the drawn page.
            editText.setHint(" ");
        }


    }

    private void setDefaultImage(ImageView imageView) {
        imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_image));
    }

    /**
     * Blocks on the Glide FutureTarget on an io thread and delivers the file on the main thread.
     * On success it stores the file as the frame's cache file and sends message 3, so the redraw
     * reaches setImage's decode branch. Failures are only logged.
     */
    private void downloadImage(String path,int width,int height,FrameData frameData){
        Log.w(TAG, "Path: "+path);

        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    FutureTarget<File> target = Glide.with(mContext)
                            .download(path)
                            .submit(width,height);
                    File file = target.get();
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
                        frameData.getMemoryImage().setCacheFile(file);

                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.arg1 = mDrawCommand;
                        mHandler.sendMessage(msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "downloadImage: " + path, throwable);
                    }
                });
    }

    /**
     * The view forwards its listener here.
     */
    void setOnPageChangeListener(LightSetPageFlipView.OnPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }
}
