// Stand-in for com.bilibili.boxing.model.entity.AlbumEntity of the Boxing picker library
// (bilibili/boxing), written from the app's calls: one MediaStore bucket (folder) of images.
package com.bilibili.boxing.model.entity;

public class AlbumEntity {
    public String mBucketId;
    public String mBucketName;

    public AlbumEntity(String bucketId, String bucketName) {
        mBucketId = bucketId;
        mBucketName = bucketName;
    }
}
