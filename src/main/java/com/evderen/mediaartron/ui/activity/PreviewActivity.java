/*
 * Opens a portrait screen that hosts a PreviewFragment for one image with a frame drawable. start
 * packs the frame drawable id, image path, size, type and material id into extras. initView reads
 * them back and adds the fragment, and initActionBar picks the title from the type.
 */
package com.evderen.mediaartron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.ui.fragment.made.single.PreviewFragment;

public class PreviewActivity extends AppBaseActivity {
    public static final String MATERIAL_ID = "MaterialId";
    public static final String FRAME_RESOURCE = "FrameResource";
    public static final String IMAGE_PATH = "ImagePath";
    public static final String HEIGHT = "Height";
    public static final String WIDTH = "Width";

    //1000为框画预览，其他(默认1001)为照片预览
    public static final String TYPE = "type";


    public static void start(Context context,int frameResource, String path, float width ,float height,int type,String materialId) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(FRAME_RESOURCE, frameResource);
        intent.putExtra(IMAGE_PATH, path);
        intent.putExtra(HEIGHT,height);
        intent.putExtra(WIDTH,width);
        intent.putExtra(TYPE,type);
        intent.putExtra(MATERIAL_ID,materialId);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Missing extras fall back to the type0 frame drawable, a 500 by 500 size and
        // Constants.TYPE_POSTER, while path and material id stay null.
        int frameResouce= getIntent().getIntExtra(FRAME_RESOURCE,R.drawable.ic_frame_shape_type0);
        String path=getIntent().getStringExtra(IMAGE_PATH);
        float height=getIntent().getFloatExtra(HEIGHT,500);
        float width=getIntent().getFloatExtra(WIDTH,500);
        int type=getIntent().getIntExtra(TYPE,Constants.TYPE_POSTER);
        String materialId=getIntent().getStringExtra(MATERIAL_ID);

        PreviewFragment fragment = PreviewFragment.newInstance(frameResouce, path, width, height, type, materialId);
        addFragment(R.id.General_content, fragment,false);

    }







    @Override
    protected void initActionBar() {
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        // The type is read again from the intent with the same default as initView, so a launch
        // without it gets the photo preview title.
        if(getIntent().getIntExtra(TYPE,Constants.TYPE_POSTER)==Constants.TYPE_CUSTOM_MADE){
            mTvTitle.setText("框画预览");
        }else
            mTvTitle.setText("照片预览");

        super.initActionBar();
    }
}
