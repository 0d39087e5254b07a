/*
 * Describes one frame product: price, sku, printed size in millimetres, shape label, title and
 * type, plus the ImageData shown inside it. setSize takes a size string like "300X200" and splits
 * it into the numeric width and height. Frames compare equal by the content path of their images.
 * copy, setFrame and setMemoryImage move image data between frames while keeping image ids apart
 * as each one describes. The whole object, image included, round-trips through a Parcel.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 边框
 */

public class FrameData implements Parcelable {
    private float price;
    private ImageData image;
    private String size;//mm
    private float height;
    private float width;
    private String shapeType;
    private String sku;
    private float pagerHeight;
    private String title;
    private int type;

    /**
     * Leaves image, shapeType, title, type and pagerHeight at their defaults; the int width and
     * height widen to float.
     */
    public FrameData(float price, String size, int height, int width, String sku) {
        this.price = price;
        this.size = size;
        this.height = height;
        this.width = width;
        this.sku = sku;
    }

    public FrameData(float price, ImageData image, String size, float height, float width, String shapeType, String sku, int type, String title, float pagerHeight) {
        this.price = price;
        this.image = image;
        this.size = size;
        this.height = height;
        this.width = width;
        this.shapeType = shapeType;
        this.sku = sku;
        this.type = type;
        this.title = title;
        this.pagerHeight = pagerHeight;
    }

    /**
     * Copies only the content fields of the other frame's image into this frame's own image
     * object, so this image keeps its id and its frame resource ids. Both frames must already hold
     * an image, or a NullPointerException is thrown.
     */
    public void setFrame(FrameData frameData) {
        ImageData memoryImage = frameData.getMemoryImage();
        image.setContentImage(memoryImage.getContentImage());
        image.setContentScaleImage(memoryImage.getContentScaleImage());
        image.setRemoteScaleSize(memoryImage.getRemoteScaleSize());
        image.setMaterialId(memoryImage.getMaterialId());
        image.setCacheFile(memoryImage.getCacheFile());
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getPagerHeight() {
        return pagerHeight;
    }

    public void setPagerHeight(float pagerHeight) {
        this.pagerHeight = pagerHeight;
    }

    public FrameData(String shapeType) {
        this.shapeType = shapeType;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public ImageData getMemoryImage() {
        return image;
    }

    /**
     * The incoming image takes over the id of the image it replaces, so anything that matched the
     * old image by id still matches; this writes into the passed object itself.
     */
    public void setMemoryImage(ImageData image) {
        if (this.image != null) {
            image.setId(this.image.getId());
        }
        this.image = image;
    }

    public String getSize() {
        return size;
    }

    /**
     * Appends the unit for display, e.g. size "300X200" shows as "300X200mm".
     */
    public String getShowSize() {
        return size + "mm";
    }

    /**
     * Parses the parts around an upper-case X as integers: "300X200" sets width 300 and height
     * 200. If a part is not a number, the exception is swallowed. A width parsed before the
     * failing part keeps its new value, and the rest keep their old values.
     */
    public void setSize(String size) {
        this.size = size;
        try {
            String[] sizes = size.split("X");
            width = Integer.parseInt(sizes[0]);
            height = Integer.parseInt(sizes[1]);
        } catch (NumberFormatException ignored) {
        }
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * One specific stored label is reported as an empty string; every other value, null included,
     * is returned unchanged.
     */
    public String getShapeType() {
        if ("外观尺寸".equals(this.shapeType)) {
            return "";
        }
        return shapeType;
    }

    public void setShapeType(String shapeType) {
        this.shapeType = shapeType;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Deep-copies the image through ImageData.copy, which gives the copy a new id; the other
     * fields are primitives or immutable strings.
     */
    public FrameData copy() {
        ImageData copyImage = image;
        if (copyImage != null) {
            copyImage = copyImage.copy();
        }
        return new FrameData(price, copyImage, size, height, width, shapeType, sku, type, title, pagerHeight);
    }

    /**
     * When sku holds a comma-separated list, keeps the entry at the given index, e.g. "a,b,c" with
     * 1 leaves "b"; a sku without a comma is kept as is.
     */
    public void setRightSku(int defaultSize) {
        if (sku.contains(",")) {
            String[] skus = sku.split(",");
            sku = skus[defaultSize];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes title first, out of field order; the Parcel constructor reads in this same
        // sequence, so the two must change together.
        dest.writeString(this.title);
        dest.writeFloat(this.price);
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.size);
        dest.writeFloat(this.height);
        dest.writeFloat(this.width);
        dest.writeString(this.shapeType);
        dest.writeString(this.sku);
        dest.writeFloat(this.pagerHeight);
        dest.writeInt(this.type);
    }

    protected FrameData(Parcel in) {
        this.title = in.readString();
        this.price = in.readFloat();
        this.image = in.readParcelable(ImageData.class.getClassLoader());
        this.size = in.readString();
        this.height = in.readFloat();
        this.width = in.readFloat();
        this.shapeType = in.readString();
        this.sku = in.readString();
        this.pagerHeight = in.readFloat();
        this.type = in.readInt();
    }

    public static final Creator<FrameData> CREATOR = new Creator<FrameData>() {
        @Override
        public FrameData createFromParcel(Parcel source) {
            return new FrameData(source);
        }

        @Override
        public FrameData[] newArray(int size) {
            return new FrameData[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Falls back to identity comparison when the other object is not a FrameData or either
        // frame has no image. Otherwise it delegates to ImageData.equals, which compares content
        // paths only.
        if (!(obj instanceof FrameData) || getMemoryImage() == null) {
            return super.equals(obj);
        }
        FrameData other = (FrameData) obj;
        if (other.getMemoryImage() != null) {
            return getMemoryImage().equals(other.getMemoryImage());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Equal frames hold images with equal content paths, which ImageData.equals compares.
        return getMemoryImage() != null && getMemoryImage().getContentImage() != null
                ? getMemoryImage().getContentImage().hashCode() : 0;
    }
}
