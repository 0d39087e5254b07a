/*
 * Builds five fixed tables of two-page spreads for a paperback album, one default table and one
 * per format suffix (145x210, 210x145, 210x285, 285x210), and hands them out through getters. Each
 * table holds 21 PaperbackAlbumPageType entries. Each entry pairs a left and a right
 * PaperbackModuleType with the page numbers printed on those sides. All tables have the same
 * shape: a cover spread, then a spread whose left side is empty, then numbered spreads up to page
 * 39. The module types repeat in a cycle whose length differs per table.
 */
package com.evderen.mediaartron.data.production;

import com.evderen.mediaartron.data.entity.PaperbackModuleType;

import java.util.ArrayList;
import java.util.List;

import static com.evderen.mediaartron.data.entity.PaperbackModuleType.*;

/**
 * Holds the five spread tables for one instance. The constructor fills every table, so there is no
 * setup order for callers to follow and the tables are never empty. In every table, entry index i
 * (for i of 2 or more) covers pages 2i-2 and 2i-1. For example, index 20 gives pages 38 and 39.
 */
public class PaperbackAlbumPageTypeList {
    /**
     * Default table without a format suffix. The capacity of 21 matches the number of entries the
     * constructor adds, so the list never grows.
     */
    private List<PaperbackAlbumPageType> mTypeList = new ArrayList<>(21);
    /**
     * The other four tables follow the same 21-entry layout as mTypeList but use the module
     * constants with the matching size suffix.
     */
    private List<PaperbackAlbumPageType> mTypeList145x210 = new ArrayList<>(21);
    private List<PaperbackAlbumPageType> mTypeList210x145 = new ArrayList<>(21);
    private List<PaperbackAlbumPageType> mTypeList210x285 = new ArrayList<>(21);
    private List<PaperbackAlbumPageType> mTypeList285x210 = new ArrayList<>(21);

    /**
     * Fills all five tables in one pass. The order of the add calls is the spread order, so index
     * 0 is the cover spread and index 1 holds page 1. Inserting or removing a line shifts every
     * later index but leaves the stored page numbers unchanged.
     */
    public PaperbackAlbumPageTypeList() {
        // Cover spread: back cover on the left, front cover on the right. Both page numbers are
        // -1, which marks sides that carry no page number.
        mTypeList.add(new PaperbackAlbumPageType(BackCover, Cover, -1, -1));
        // Opening spread: the left side is the Null module with page -1, so page 1 stands alone on
        // the right.
        mTypeList.add(new PaperbackAlbumPageType(Null, PaperbackAlbum1, -1, 1));
        // From here the default table assigns modules per page in a cycle of twelve: 1, 2 to 9,
        // 11, 13, 19, then back to 1. For example, page 13 is (13-1) % 12 = 0 steps into the
        // cycle, so it uses PaperbackAlbum1, as do pages 1, 25 and 37.
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum2, PaperbackAlbum3, 2, 3));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum4, PaperbackAlbum5, 4, 5));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum6, PaperbackAlbum7, 6, 7));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum8, PaperbackAlbum9, 8, 9));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum11, PaperbackAlbum13, 10, 11));
        // Where the cycle wraps mid-spread, PaperbackAlbum19 on page 12 and PaperbackAlbum1 on
        // page 13 share one spread. The next spread restarts with PaperbackAlbum2 on page 14.
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum19, PaperbackAlbum1, 12, 13));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum2, PaperbackAlbum3, 14, 15));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum4, PaperbackAlbum5, 16, 17));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum6, PaperbackAlbum7, 18, 19));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum8, PaperbackAlbum9, 20, 21));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum11, PaperbackAlbum13, 22, 23));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum19, PaperbackAlbum1, 24, 25));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum2, PaperbackAlbum3, 26, 27));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum4, PaperbackAlbum5, 28, 29));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum6, PaperbackAlbum7, 30, 31));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum8, PaperbackAlbum9, 32, 33));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum11, PaperbackAlbum13, 34, 35));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum19, PaperbackAlbum1, 36, 37));
        mTypeList.add(new PaperbackAlbumPageType(PaperbackAlbum2, PaperbackAlbum3, 38, 39));

        // The 145x210 table uses the same cover and opening layout with its suffixed modules.
        mTypeList145x210.add(new PaperbackAlbumPageType(BackCover_145_210, Cover_145_210, -1, -1));
        mTypeList145x210.add(new PaperbackAlbumPageType(Null, PaperbackAlbum1_145_210, -1, 1));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum2_145_210, PaperbackAlbum3_145_210, 2, 3));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum4_145_210, PaperbackAlbum5_145_210, 4, 5));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum6_145_210, PaperbackAlbum7_145_210, 6, 7));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum8_145_210, PaperbackAlbum9_145_210, 8, 9));
        // From page 10 this table skips PaperbackAlbum10_145_210 and continues with 11 to 25. That
        // gives a cycle of 24 modules, so page 25 returns to PaperbackAlbum1_145_210.
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum11_145_210, PaperbackAlbum12_145_210, 10, 11));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum13_145_210, PaperbackAlbum14_145_210, 12, 13));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum15_145_210, PaperbackAlbum16_145_210, 14, 15));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum17_145_210, PaperbackAlbum18_145_210, 16, 17));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum19_145_210, PaperbackAlbum20_145_210, 18, 19));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum21_145_210, PaperbackAlbum22_145_210, 20, 21));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum23_145_210, PaperbackAlbum24_145_210, 22, 23));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum25_145_210, PaperbackAlbum1_145_210, 24, 25));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum2_145_210, PaperbackAlbum3_145_210, 26, 27));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum4_145_210, PaperbackAlbum5_145_210, 28, 29));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum6_145_210, PaperbackAlbum7_145_210, 30, 31));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum8_145_210, PaperbackAlbum9_145_210, 32, 33));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum11_145_210, PaperbackAlbum12_145_210, 34, 35));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum13_145_210, PaperbackAlbum14_145_210, 36, 37));
        mTypeList145x210.add(new PaperbackAlbumPageType(PaperbackAlbum15_145_210, PaperbackAlbum16_145_210, 38, 39));

        // The 210x145 table cycles through modules 1 to 12, 15, 16, 17, 19, 20 and 21, which is 18
        // per cycle. Page 19 therefore wraps back to PaperbackAlbum1_210_145.
        mTypeList210x145.add(new PaperbackAlbumPageType(BackCover_210_145, Cover_210_145, -1, -1));
        mTypeList210x145.add(new PaperbackAlbumPageType(Null, PaperbackAlbum1_210_145, -1, 1));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum2_210_145, PaperbackAlbum3_210_145, 2, 3));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum4_210_145, PaperbackAlbum5_210_145, 4, 5));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum6_210_145, PaperbackAlbum7_210_145, 6, 7));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum8_210_145, PaperbackAlbum9_210_145, 8, 9));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum10_210_145, PaperbackAlbum11_210_145, 10, 11));
        // Page 12 uses module 12 and page 13 jumps to module 15, skipping 13 and 14.
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum12_210_145, PaperbackAlbum15_210_145, 12, 13));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum16_210_145, PaperbackAlbum17_210_145, 14, 15));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum19_210_145, PaperbackAlbum20_210_145, 16, 17));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum21_210_145, PaperbackAlbum1_210_145, 18, 19));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum2_210_145, PaperbackAlbum3_210_145, 20, 21));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum4_210_145, PaperbackAlbum5_210_145, 22, 23));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum6_210_145, PaperbackAlbum7_210_145, 24, 25));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum8_210_145, PaperbackAlbum9_210_145, 26, 27));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum10_210_145, PaperbackAlbum11_210_145, 28, 29));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum12_210_145, PaperbackAlbum15_210_145, 30, 31));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum16_210_145, PaperbackAlbum17_210_145, 32, 33));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum19_210_145, PaperbackAlbum20_210_145, 34, 35));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum21_210_145, PaperbackAlbum1_210_145, 36, 37));
        mTypeList210x145.add(new PaperbackAlbumPageType(PaperbackAlbum2_210_145, PaperbackAlbum3_210_145, 38, 39));


        // In the 210x285 table, PaperbackAlbum1_210_285 appears only on page 1.
        mTypeList210x285.add(new PaperbackAlbumPageType(BackCover_210_285, Cover_210_285, -1, -1));
        mTypeList210x285.add(new PaperbackAlbumPageType(Null, PaperbackAlbum1_210_285, -1, 1));
        // Pages 2 to 17 use the sixteen modules 3, 4, 8, 10 to 18 and 21 to 24 in that order. The
        // cycle then restarts at module 3, as on page 18 below.
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum3_210_285, PaperbackAlbum4_210_285, 2, 3));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum8_210_285, PaperbackAlbum10_210_285, 4, 5));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum11_210_285, PaperbackAlbum12_210_285, 6, 7));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum13_210_285, PaperbackAlbum14_210_285, 8, 9));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum15_210_285, PaperbackAlbum16_210_285, 10, 11));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum17_210_285, PaperbackAlbum18_210_285, 12, 13));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum21_210_285, PaperbackAlbum22_210_285, 14, 15));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum23_210_285, PaperbackAlbum24_210_285, 16, 17));
        // Page 18 begins the second pass of the 16-module cycle, because 18 - 16 = 2 maps back to
        // page 2's module.
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum3_210_285, PaperbackAlbum4_210_285, 18, 19));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum8_210_285, PaperbackAlbum10_210_285, 20, 21));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum11_210_285, PaperbackAlbum12_210_285, 22, 23));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum13_210_285, PaperbackAlbum14_210_285, 24, 25));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum15_210_285, PaperbackAlbum16_210_285, 26, 27));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum17_210_285, PaperbackAlbum18_210_285, 28, 29));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum21_210_285, PaperbackAlbum22_210_285, 30, 31));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum23_210_285, PaperbackAlbum24_210_285, 32, 33));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum3_210_285, PaperbackAlbum4_210_285, 34, 35));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum8_210_285, PaperbackAlbum10_210_285, 36, 37));
        mTypeList210x285.add(new PaperbackAlbumPageType(PaperbackAlbum11_210_285, PaperbackAlbum12_210_285, 38, 39));


        // The 285x210 table cycles through modules 1 to 22, 25 and 26, which is 24 per cycle. This
        // is the same length as 145x210 but with a different set of modules.
        mTypeList285x210.add(new PaperbackAlbumPageType(BackCover_285_210, Cover_285_210, -1, -1));
        mTypeList285x210.add(new PaperbackAlbumPageType(Null, PaperbackAlbum1_285_210, -1, 1));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum2_285_210, PaperbackAlbum3_285_210, 2, 3));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum4_285_210, PaperbackAlbum5_285_210, 4, 5));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum6_285_210, PaperbackAlbum7_285_210, 6, 7));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum8_285_210, PaperbackAlbum9_285_210, 8, 9));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum10_285_210, PaperbackAlbum11_285_210, 10, 11));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum12_285_210, PaperbackAlbum13_285_210, 12, 13));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum14_285_210, PaperbackAlbum15_285_210, 14, 15));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum16_285_210, PaperbackAlbum17_285_210, 16, 17));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum18_285_210, PaperbackAlbum19_285_210, 18, 19));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum20_285_210, PaperbackAlbum21_285_210, 20, 21));
        // Page 22 uses module 22, then page 23 jumps to module 25, skipping 23 and 24.
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum22_285_210, PaperbackAlbum25_285_210, 22, 23));
        // Page 24 uses module 26, the last of the cycle. Page 25 on the same spread wraps to
        // PaperbackAlbum1_285_210.
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum26_285_210, PaperbackAlbum1_285_210, 24, 25));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum2_285_210, PaperbackAlbum3_285_210, 26, 27));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum4_285_210, PaperbackAlbum5_285_210, 28, 29));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum6_285_210, PaperbackAlbum7_285_210, 30, 31));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum8_285_210, PaperbackAlbum9_285_210, 32, 33));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum10_285_210, PaperbackAlbum11_285_210, 34, 35));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum12_285_210, PaperbackAlbum13_285_210, 36, 37));
        mTypeList285x210.add(new PaperbackAlbumPageType(PaperbackAlbum14_285_210, PaperbackAlbum15_285_210, 38, 39));
    }

    /**
     * Returns the field itself, not a copy. Changes a caller makes to the list are therefore seen
     * by every later caller of this instance.
     */
    public List<PaperbackAlbumPageType> getTypeList() {
        return mTypeList;
    }

    /**
     * Same as getTypeList: the returned list is the live 145x210 table.
     */
    public List<PaperbackAlbumPageType> getTypeList145x210() {
        return mTypeList145x210;
    }

    /**
     * Returns the live 210x145 table. It has the same 21-entry layout as the others.
     */
    public List<PaperbackAlbumPageType> getTypeList210x145() {
        return mTypeList210x145;
    }

    /**
     * Returns the live 210x285 table, whose module cycle starts on page 2 rather than page 1.
     */
    public List<PaperbackAlbumPageType> getTypeList210x285() {
        return mTypeList210x285;
    }

    /**
     * Returns the live 285x210 table.
     */
    public List<PaperbackAlbumPageType> getTypeList285x210() {
        return mTypeList285x210;
    }

    /**
     * One spread of two facing sides. Each side pairs a module type with a printed page number,
     * and the type and number of a side are set together in the constructor.
     */
    public static class PaperbackAlbumPageType {
        private PaperbackModuleType leftType;
        private PaperbackModuleType rightType;
        /**
         * A page number of -1 marks a side without a printed number, such as both covers and the
         * empty left side of the opening spread. Otherwise leftPage is even and rightPage is
         * leftPage + 1.
         */
        private int leftPage;
        private int rightPage;

        /**
         * Stores the arguments as given, with no checks. The fields have no setters, so a spread
         * does not change after construction.
         */
        public PaperbackAlbumPageType(PaperbackModuleType leftType, PaperbackModuleType rightType, int leftPage, int rightPage) {
            this.leftType = leftType;
            this.rightType = rightType;
            this.leftPage = leftPage;
            this.rightPage = rightPage;
        }

        public PaperbackModuleType getLeftType() {
            return leftType;
        }

        /**
         * This can repeat the left type of another spread, because each table reuses its modules
         * cyclically.
         */
        public PaperbackModuleType getRightType() {
            return rightType;
        }

        /**
         * Returns -1 for sides without a page number. Callers should test for that value before
         * doing arithmetic with it.
         */
        public int getLeftPage() {
            return leftPage;
        }

        /**
         * For numbered spreads this is getLeftPage() + 1. In the opening spread it is 1 while the
         * left page is -1.
         */
        public int getRightPage() {
            return rightPage;
        }
    }
}
