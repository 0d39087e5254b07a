/*
 * Contract for an object that takes a list of picked media along with an index. It hands out its
 * text edits, its materials, one material chosen by an integer type, and its frame data.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple;

import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

public interface UpdateImage {

    void updateSelectedData(ArrayList<BaseMedia> medias, int index);

    List<TextEditBean> getTextEditList();

    List<MaterialEditBean> getMaterialList();

    MaterialEditBean getTargetMaterial(int type);

    List<ImageEditData> getFrameList();

}
