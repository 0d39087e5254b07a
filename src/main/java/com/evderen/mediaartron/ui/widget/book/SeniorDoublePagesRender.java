/*
 * Draws the pages of a two-page book into one shared bitmap for the PageFlip engine. Each page is
 * a CardView holding a SeniorModuleView filled from SeniorDataManager; it is laid out at page
 * size, drawn onto mCanvas and then set on the engine as a front, back or underlying texture.
 * mPageNo is the left page of the visible spread. Each onDrawFrame posts message 1 with the draw
 * command, and onEndedDrawing picks the next command, moving mPageNo by two when a flip completes.
 * Images that are not cached yet are downloaded in the background and announced with message 3.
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
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.SeniorDataManager;
import com.evderen.mediaartron.ui.widget.SeniorModuleView;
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

public class SeniorDoublePagesRender extends PageRender {
    
    private static final String TAG = "SeniorPageFlipView";
    /**
     * Set from the view and called after stable frames with the spread index.
     */
    private SeniorPageFlipView.OnPageChangeListener mOnPageChangeListener;

    public SeniorDoublePagesRender(Context context, PageFlip pageFlip, Handler handler, int pageNo) {
        super(context, pageFlip, handler, pageNo);
    }

    
    @Override
    public void onDrawFrame() {
        
        // Frees textures the engine has marked unused before new ones are set.
        mPageFlip.deleteUnusedTextures();
        Page first = mPageFlip.getFirstPage();
        Page second = mPageFlip.getSecondPage();

        // Front textures are filled only when missing: the left page shows mPageNo and the right
        // page mPageNo+1, so with mPageNo 3 that is pages 3 and 4.
        if (!first.isFirstTextureSet()) {
            Log.i(TAG, "!first.isFirstTextureSet()" + true);
            // Every drawPage redraws the same mBitmap, so each draw is followed at once by the set
            // call that takes it, before the next draw.
            drawPage(first.isLeftPage() ? mPageNo : (mPageNo + 1));
            first.setFirstTexture(mBitmap);
        }
        
        if (!second.isFirstTextureSet()) {
            Log.i(TAG, "!second.isFirstTextureSet()" + true);
            drawPage(second.isLeftPage() ? mPageNo : (mPageNo + 1));
            second.setFirstTexture(mBitmap);
        }

        switch (mDrawCommand) {
            // moving or animating frame
            case 0:
            case 1: {
                if (!first.isBackTextureSet()) {
                    Log.i(TAG, "!first.isBackTextureSet()" + true + "\t mPageNo：" + mPageNo);
                    // The turning page needs its reverse side and the page beneath it: from a left
                    // page these are mPageNo-1 and mPageNo-2, from a right page mPageNo+2 and
                    // mPageNo+3, so at mPageNo 3 a right-page flip loads pages 5 and 6.
                    drawPage(first.isLeftPage() ? (mPageNo - 1) : (mPageNo + 2));
                    first.setBackTexture(mBitmap);
                }
                
                if (!first.isSecondTextureSet()) {
                    Log.i(TAG, "!first.isSecondTextureSet()" + true + "\t mPageNo：" + mPageNo);
                    drawPage(first.isLeftPage() ? (mPageNo - 2) : (mPageNo + 3));
                    first.setSecondTexture(mBitmap);
                }
                mPageFlip.drawFlipFrame();
            }
            break;
 
            // stable full page frame
            case 2:
                mPageFlip.drawPageFrame();
                break;
        }

        // Reports the command just drawn to the handler, which passes it to onEndedDrawing to
        // decide whether another frame follows.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = mDrawCommand;
        mHandler.sendMessage(msg);

        // A stable frame reports the spread index (mPageNo-1)/2, so mPageNo 5 gives 2; the call is
        // posted through UIUtils.runOnUiThread so the listener runs on the UI thread.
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
            // While a left page is being turned from mPageNo 3, spread 0 is reported straight
            // away, before the flip ends.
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
        // Old bitmaps are recycled before being replaced; the new mBitmap takes the first page's
        // current size and becomes mCanvas's target for every later drawPage.
        if (mBackgroundBitmap != null) {
            mBackgroundBitmap.recycle();
        }

        if (mBitmap != null) {
            mBitmap.recycle();
        }

        Page page = mPageFlip.getFirstPage();
        mBitmap = Bitmap.createBitmap((int)page.width(), (int)page.height(), Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(mBitmap);
    }

    @Override
    public boolean onEndedDrawing(int command) {
        // Only command 1, an animating frame, leads further; any other command returns false and
        // asks for no more frames.
        if (command == 1) {
            Log.w(TAG, "onEndedDrawing: " + command + "IS DRAW_ANIMATING_FRAME");
            // While the engine still animates, the command stays 1 and true asks for the next
            // animation frame.
            if (mPageFlip.animating()) {
                mDrawCommand = 1;
                return true;
            }
            
            // When a flip ends forward, the second page swaps textures with the first and mPageNo
            // moves by two: turning a left page goes back (5 to 3), turning a right page goes on
            // (3 to 5).
            if (mPageFlip.getFlipState() == PageFlipState.END_WITH_FORWARD) {
                Log.w(TAG, "onEndedDrawing: " + mPageFlip.getFlipState() + "IS END_WITH_FORWARD");
                Page first = mPageFlip.getFirstPage();
                mPageFlip.getSecondPage().swapTexturesWithPage(first);
                if (first.isLeftPage()) {
                    Log.w(TAG, "onEndedDrawing: -2");
                    mPageNo -= 2;
                } else {
                    Log.w(TAG, "onEndedDrawing: +2");
                    mPageNo += 2;
                }
            }
            
        } else {
            return false;
        }

        // However the flip ended, one stable full-page frame is asked for next.
        mDrawCommand = 2;
        return true;
    }

    /**
     * Re-renders the textures a downloaded image may belong to, with the same page offsets as
     * onDrawFrame: at pageNo 1 the two front pages, otherwise the first page's back and underlying
     * pages.
     */
    public void drawDownLoadImage(int pageNo) {
        Page first = mPageFlip.getFirstPage();
        Page second = mPageFlip.getSecondPage();
        if (pageNo == 1) {
            drawPage(first.isLeftPage() ? pageNo : (pageNo + 1));
            first.setFirstTexture(mBitmap);
            
            drawPage(second.isLeftPage() ? pageNo : (pageNo+1));
            second.setFirstTexture(mBitmap);
            
        } else {
            drawPage(first.isLeftPage() ? (pageNo - 1) : (pageNo + 2));
            first.setBackTexture(mBitmap);
            drawPage(first.isLeftPage() ? (pageNo - 2) : (pageNo + 3));
            first.setSecondTexture(mBitmap);
        }
    }

  
    private void drawPage(int index) {
        int width = mCanvas.getWidth();
        int height = mCanvas.getHeight();
        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        Log.d(TAG, "drawPage: " + index + "\t Thread:" + Thread.currentThread().getName());

        // Page 1 and the last page are blank: the bitmap is cleared to transparent.
        if (index == 1 || index == MAX_PAGES) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            return;
            
        } else {
            View view = initContentView(index, width, height);
            // With no content view the bitmap keeps its previous drawing.
            if (view == null) {
                return;
            }

            // The off-screen view is never attached to a window, so it is measured and laid out at
            // exactly the canvas size before drawing.
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // Fills the whole bitmap with the default Paint colour, opaque black, before the view
            // draws over it.
            mCanvas.drawPaint(paint);
            view.draw(mCanvas);
        }
    }

    /**
     * From a left page a flip is allowed while mPageNo is above 1; from a right page it needs the
     * next two pages to fit, so mPageNo 9 with MAX_PAGES 12 gives 11 <= 12 and is allowed.
     */
    @Override
    public boolean canFlipForward() {
        boolean result = false;
        if (mPageFlip.getFirstPage().isLeftPage()) {
            result = mPageNo > 1;

        } else {
            result = (mPageNo + 2) <= MAX_PAGES;
        }
        return result;
    }

    @Override
    public boolean canFlipBackward() {
        return false;
    }

    void setOnPageChangeListener(SeniorPageFlipView.OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
    }

    private View initContentView(int index, int width, int height) {
        // Converts to a zero-based index, where i is the spread and even indexes are left pages:
        // page 4 gives index 3, spread 1, right. Java division truncates toward zero, so page 0
        // gives spread 0 and only page -1 or below gives a negative spread.
        index--;
        int i = index / 2;
        boolean isLeft = index % 2 == 0;
        
        if (i < 0) {
            return null;
        }
        
        // A card with a SeniorModuleView filling it; the module's type, images and texts are set
        // below.
        CardView contentView = new CardView(mContext);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        SeniorModuleView moduleView = new SeniorModuleView(mContext);
        ViewGroup.LayoutParams clp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.addView(moduleView, clp);

        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

        // Right pages after the first spread get a centre-line overlay on their left edge.
        if (!isLeft && i != 0) {
            FrameLayout centerLine = (FrameLayout) UIUtils.inflate(R.layout.layout_voyage_book_center_line, contentView);
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) centerLine.getLayoutParams();
            flp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            contentView.addView(centerLine, flp);
  
        }
               
        // Measured here too; drawPage measures again after the module and page label have been
        // filled.
        contentView.measure(measuredWidth, measuredHeight);
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        
        // The last spread shows only a left page, copied from the left page of item 0; its right
        // page is the last page, which drawPage clears without calling here.
        if (i == (MAX_PAGES / 2) - 1) {
            SeniorDoublePageData seniorDoublePageData = SeniorDataManager.getInstance().getItem(0);
            if (isLeft) {
                SeniorDoublePageData.SeniorPage leftPage = seniorDoublePageData.getLeftPage();
                moduleView.setModuleType(leftPage.getType());
                setImage(moduleView, leftPage.getMemoryEditData(), leftPage.getTextData());
                contentView.setVisibility(View.VISIBLE);
            } 
           
        } else {
            SeniorDoublePageData seniorDoublePageData = SeniorDataManager.getInstance().getItem(i);
            // With no item for this spread the page is an empty card.
            if (seniorDoublePageData == null) {
                return contentView;
            }

            // Page 1, the left page of spread 0, gets no content.
            if (i != 0 || !isLeft) {
                // the first two pages carry no page number
                if (i != 0 && !(i == 1 && isLeft)) {
                    contentView.addView(initTextView(index + 1, isLeft));
                }
                
                if (isLeft) {
                    SeniorDoublePageData.SeniorPage leftPage = seniorDoublePageData.getLeftPage();
                    moduleView.setModuleType(leftPage.getType());
                    setImage(moduleView, leftPage.getMemoryEditData(), leftPage.getTextData());
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    SeniorDoublePageData.SeniorPage rightPage = seniorDoublePageData.getRightPage();
                    moduleView.setModuleType(rightPage.getType());
                    setImage(moduleView, rightPage.getMemoryEditData(), rightPage.getTextData());
                    contentView.setVisibility(View.VISIBLE);
                }
            }
        }

        List<EditText> contentText = moduleView.getContentText();
        // Page 2 gets larger text than other pages: sizes 5 and 3 through sp2px for the first
        // EditText and the rest, against 3 and 2 elsewhere.
        if (index + 1 == 2) {
            for (int j = 0; j < contentText.size(); j++) {
                EditText editText = contentText.get(j);
                if (j == 0) {
                    editText.setTextSize(DensityUtils.sp2px(5));
                } else {
                    editText.setTextSize(DensityUtils.sp2px(3));
                }
            }
        } else {
            for (int j = 0; j < contentText.size(); j++) {
                EditText editText = contentText.get(j);
                if (j == 0) {
                    editText.setTextSize(DensityUtils.sp2px(3));
                } else {
                    editText.setTextSize(DensityUtils.sp2px(2));
                }
            }
        }
        
        return contentView;
    }
    
    
    private TextView initTextView(int index, boolean left) {
        TextView textView = new TextView(mContext);
        // The label is the page number minus three, so page 4 shows 1 and page 5 shows 2; it sits
        // in the bottom corner on the page's outer side.
        textView.setText("" + ((index - 1) - 2));
        textView.setTextSize(DensityUtils.sp2px(5));
        textView.setTextColor(UIUtils.getColor(R.color.gray_33));
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.BOTTOM | (left ? Gravity.LEFT : Gravity.RIGHT);
        int margin = DensityUtils.dip2px(5);
        flp.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(flp);
        return textView;
    }
    

    private void setImage(SeniorModuleView moduleView, List<ImageEditData> memoryEditDatas, List<TextEditBean> textDatas) {
        // Views and data are paired by position, so memoryEditDatas and textDatas need at least as
        // many entries as the module has image and text views.
        List<ImageView> contentImage = moduleView.getContentImage();
        
        for (int i = 0; i < contentImage.size(); i++) {
            ImageEditData imageEditData = memoryEditDatas.get(i);
            ImageView imageView = contentImage.get(i);
            
            // Image source order: an existing clip bitmap; else the cached file, decoded at the
            // view's layout size and compressed; else a download when a path is known; else the
            // default image.
            Bitmap clipBitmap = imageEditData.getClipBitmap();
            if (clipBitmap != null) {
                imageView.setImageBitmap(clipBitmap);
            } else {
                FrameData frameData = imageEditData.getFrameData();
                ImageData memoryImage = frameData.getMemoryImage();
                String path = memoryImage.getContentScaleImage();
                if (!TextUtils.isEmpty(path)) {
                    
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    if (memoryImage.getCacheFile() != null) {
                        try {
                            Bitmap image = ImageUtils.getImageByFile(memoryImage.getCacheFile(),
                                    layoutParams.width, layoutParams.height, false);
                            Bitmap imgCompress = ImageUtils.compressImage(image, 50, 40);
                            imageView.setImageBitmap(imgCompress);
                            
                        } catch (Exception e) {
                            setDefaultImage(imageView);
                        }
                        
                    } else {
                        // The view is left without an image for now; once the file is cached,
                        // message 3 asks for a redraw, and that pass finds the cache file.
                        downloadImage(path, layoutParams.width, layoutParams.height, frameData);
                    }
                    
                } else {
                    setDefaultImage(imageView);
                }
            }
        }
        
        List<EditText> contentText = moduleView.getContentText();
        for (int i = 0; i < contentText.size(); i++) {
            EditText editText = contentText.get(i);
            TextEditBean textData = textDatas.get(i);
            editText.setText(textData.getContent());
            // A single-space hint replaces any hint text, so empty fields draw no hint onto the
            // page.
            editText.setHint(" ");
        }
    }
    

    private void setDefaultImage(ImageView imageView) {
        // The bundled default image is compressed with the same settings as cached images.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_image);
        Bitmap imgCompress = ImageUtils.compressImage(bitmap, 50, 40);
        imageView.setImageBitmap(imgCompress);
    }
    
    
    private void downloadImage(String path, int width, int height, FrameData frameData) {
        Log.w(TAG, "Path: " + path);
        // Glide's blocking get() runs on an io thread through subscribeOn, and the result is
        // delivered on the main thread through observeOn.
        Observable.create(new Observable.OnSubscribe<File>() {

            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    File file = Glide.with(mContext)
                            .download(path).submit(width, height).get();
                    subscriber.onNext(file);
                    
                } catch (InterruptedException e) {
                    subscriber.onError(e);
                } catch (ExecutionException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
                
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                // Stores the file on the frame's image, where setImage looks for it, then posts
                // message 3 with the current draw command.
                ImageData memoryImage = frameData.getMemoryImage();
                memoryImage.setCacheFile(file);
                Message msg = Message.obtain();
                // notify that a page image has been downloaded
                msg.what = 3;
                msg.arg1 = mDrawCommand;
                mHandler.sendMessage(msg);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed download is only logged.
                Log.w(TAG, "downloadImage: " + path, throwable);
            }
        });
    }
}
