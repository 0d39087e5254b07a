/*
 * Stores an android.graphics.Matrix as nine float columns under a random string id. init copies a
 * float array into the columns, and setValues writes them back into a Matrix. A round trip is
 * therefore Matrix.getValues into init when saving, and setValues after loading. The full
 * constructor is what restores all ten columns from a stored row.
 */
package com.evderen.mediaartron.data.db.draft;

import android.graphics.Matrix;

import java.util.UUID;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The nine values of an image edit's 3x3 matrix, in the order Matrix.getValues gives them.
 */
@Entity
public class MatrixDbData {
    /**
     * init never changes matrixId, so running init again on a loaded object keeps the same key.
     */
    @Id
    private String matrixId = UUID.randomUUID().toString();
    /**
     * In Matrix index order, value0 and value4 are the x and y scale, value1 and value3 the skews,
     * value2 and value5 the x and y translation, and value6 to value8 the perspective row.
     */
    private float value0;
    private float value1;
    private float value2;
    private float value3;
    private float value4;
    private float value5;
    private float value6;
    private float value7;
    private float value8;

    public MatrixDbData(float[] values) {
        init(values);
    }

    public MatrixDbData(String matrixId, float value0, float value1, float value2, float value3,
                        float value4, float value5, float value6, float value7, float value8) {
        this.matrixId = matrixId;
        this.value0 = value0;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
        this.value8 = value8;
    }

    /**
     * values must hold at least nine floats; the id is kept.
     */
    public void init(float[] values) {
        // Reads indexes 0 to 8 only and ignores any extra entries. With a shorter array it throws
        // ArrayIndexOutOfBoundsException after the earlier fields are already overwritten. For
        // example, the identity {1,0,0,0,1,0,0,0,1} sets value0, value4 and value8 to 1 and the
        // rest to 0.
        value0 = values[0];
        value1 = values[1];
        value2 = values[2];
        value3 = values[3];
        value4 = values[4];
        value5 = values[5];
        value6 = values[6];
        value7 = values[7];
        value8 = values[8];
    }

    /**
     * Copies the stored values into the given matrix.
     */
    public void setValues(Matrix matrix) {
        // Builds a fresh array from the current fields on each call and replaces the whole matrix,
        // so whatever the matrix held before is lost.
        matrix.setValues(new float[]{value0, value1, value2, value3, value4, value5, value6, value7, value8});
    }

    public String getMatrixId() {
        return matrixId;
    }

    public void setMatrixId(String matrixId) {
        this.matrixId = matrixId;
    }

    public float getValue0() {
        return value0;
    }

    public void setValue0(float value0) {
        this.value0 = value0;
    }

    public float getValue1() {
        return value1;
    }

    public void setValue1(float value1) {
        this.value1 = value1;
    }

    public float getValue2() {
        return value2;
    }

    public void setValue2(float value2) {
        this.value2 = value2;
    }

    public float getValue3() {
        return value3;
    }

    public void setValue3(float value3) {
        this.value3 = value3;
    }

    public float getValue4() {
        return value4;
    }

    public void setValue4(float value4) {
        this.value4 = value4;
    }

    public float getValue5() {
        return value5;
    }

    public void setValue5(float value5) {
        this.value5 = value5;
    }

    public float getValue6() {
        return value6;
    }

    public void setValue6(float value6) {
        this.value6 = value6;
    }

    public float getValue7() {
        return value7;
    }

    public void setValue7(float value7) {
        this.value7 = value7;
    }

    public float getValue8() {
        return value8;
    }

    public void setValue8(float value8) {
        this.value8 = value8;
    }
}
