/*
 * Catalogues photo-book page templates. Each PaperbackModuleType constant ties together an id, a
 * layout resource, counts of photo and text slots, a template number and a list of SizeSpec slot
 * sizes. Constants come in five groups: an unsuffixed group and groups for 145x210, 210x145,
 * 210x285 and 285x210. Each group has a back cover, a cover and numbered pages. A caller takes a
 * constant's layout and getPicCount, then calls getWidth/getHeight with each slot index from 0 up
 * to that count to size each photo. Both enums go into an Android Parcel as a single ordinal int,
 * so the declaration order of constants is part of their parcel form.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evderen.mediaartron.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

//画册模型
public enum PaperbackModuleType implements Parcelable {
    // 空数据
    Null(-1, 0, 0, 0, null, -1),

    // 封面
    Cover(0, R.layout.layout_module_paperback_cover_second, 1, 0, Collections.singletonList(SizeSpec.Image1), 0),

    //封底
    BackCover(1, R.layout.layout_module_paperback_cover, 1, 0, Collections.singletonList(SizeSpec.Image2), 0),

    //1
    PaperbackAlbum1(2, R.layout.layout_module_paperback_one, 1, 0, Collections.singletonList(SizeSpec.Image3), 1),

    //2
    PaperbackAlbum2(3, R.layout.layout_module_paperback_2, 1, 0, Collections.singletonList(SizeSpec.Image4), 2),

    //3
    PaperbackAlbum3(4, R.layout.layout_module_paperback_3, 1, 0, Collections.singletonList(SizeSpec.Image5), 3),


    //4
    PaperbackAlbum4(5, R.layout.layout_module_paperback_4, 1, 0, Collections.singletonList(SizeSpec.Image6), 4),


    //5
    PaperbackAlbum5(6, R.layout.layout_module_paperback_5, 1, 0, Collections.singletonList(SizeSpec.Image7), 5),


    //6
    PaperbackAlbum6(7, R.layout.layout_module_paperback_6, 1, 0, Collections.singletonList(SizeSpec.Image8), 6),



    //8
    PaperbackAlbum7(8, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image9), 8),


    //9
    PaperbackAlbum8(9, R.layout.layout_module_paperback_8, 1, 0, Collections.singletonList(SizeSpec.Image10), 9),

    //10
    PaperbackAlbum9(10, R.layout.layout_module_paperback_9, 1, 0, Collections.singletonList(SizeSpec.Image11), 10),



    //13
    PaperbackAlbum11(12, R.layout.layout_module_paperback_11, 1, 0, Collections.singletonList(SizeSpec.Image13), 13),


    //16
    PaperbackAlbum13(14, R.layout.layout_module_paperback_13, 1, 0, Collections.singletonList(SizeSpec.Image15), 16),



    //19
    PaperbackAlbum19(20, R.layout.layout_module_paperback_19, 1, 0, Collections.singletonList(SizeSpec.Image23), 19),

    // 145x210
    //封底
    BackCover_145_210(21, R.layout.layout_module_paperback_cover, 1, 0, Collections.singletonList(SizeSpec.Image1_145x210), 0),
    // 封面
    Cover_145_210(22, R.layout.layout_module_paperback_cover_second, 1, 0, Collections.singletonList(SizeSpec.Image2_145x210), 0),

    //1
    PaperbackAlbum1_145_210(23, R.layout.layout_module_paperback_one, 1, 0, Collections.singletonList(SizeSpec.Image3_145x210), 1),

    //2
    PaperbackAlbum2_145_210(24, R.layout.layout_module_paperback_2, 1, 0, Collections.singletonList(SizeSpec.Image4_145x210), 2),

    //3
    PaperbackAlbum3_145_210(25, R.layout.layout_module_paperback_3, 1, 0, Collections.singletonList(SizeSpec.Image5_145x210), 3),


    //4
    PaperbackAlbum4_145_210(26, R.layout.layout_module_paperback_4, 1, 0, Collections.singletonList(SizeSpec.Image6_145x210), 4),


    //5
    PaperbackAlbum5_145_210(27, R.layout.layout_module_paperback_5, 1, 0, Collections.singletonList(SizeSpec.Image7_145x210), 5),


    //6
    PaperbackAlbum6_145_210(28, R.layout.layout_module_paperback_6, 1, 0, Collections.singletonList(SizeSpec.Image8_145x210), 6),



    //7
    PaperbackAlbum7_145_210(29, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image9_145x210), 7),


    //8
    PaperbackAlbum8_145_210(30, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image10_145x210), 8),

    //9
    PaperbackAlbum9_145_210(31, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image11_145x210), 9),



    //11
    PaperbackAlbum11_145_210(32, R.layout.layout_module_paperback_19, 1, 0, Collections.singletonList(SizeSpec.Image12_145x210), 11),


    //12
    PaperbackAlbum12_145_210(33, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image13_145x210), 12),

    //13
    PaperbackAlbum13_145_210(34, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image14_145x210), 13),


    //14
    PaperbackAlbum14_145_210(35, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image15_145x210), 14),


    //15
    PaperbackAlbum15_145_210(36, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image16_145x210), 15),



    //16
    PaperbackAlbum16_145_210(37, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image17_145x210), 16),


    //17
    PaperbackAlbum17_145_210(38, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image18_145x210), 17),


    // 18
    PaperbackAlbum18_145_210(39, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image19_145x210), 18),


    //19
    PaperbackAlbum19_145_210(40, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image20_145x210), 19),



    //20
    PaperbackAlbum20_145_210(41, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image21_145x210), 20),


    //21
    PaperbackAlbum21_145_210(42, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image22_145x210), 21),


    //22
    PaperbackAlbum22_145_210(43, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image23_145x210), 22),

    //23
    PaperbackAlbum23_145_210(44, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image24_145x210), 23),


    //2张照片
    PaperbackAlbum24_145_210(45, R.layout.layout_module_paperback_14, 2, 0, Arrays.asList(SizeSpec.Image25_145x210, SizeSpec.Image26_145x210), 24),

    //2张照片
    PaperbackAlbum25_145_210(46, R.layout.layout_module_paperback_15, 2, 0, Arrays.asList(SizeSpec.Image27_145x210, SizeSpec.Image28_145x210), 25),



    // 210x145
    //封底
    BackCover_210_145(21, R.layout.layout_module_paperback_cover, 1, 0, Collections.singletonList(SizeSpec.Image1_210x145), 0),
    // 封面
    Cover_210_145(22, R.layout.layout_module_paperback_cover_second, 1, 0, Collections.singletonList(SizeSpec.Image2_210x145), 0),

    //1
    PaperbackAlbum1_210_145(23, R.layout.layout_module_paperback_one, 1, 0, Collections.singletonList(SizeSpec.Image3_210x145), 1),

    //2
    PaperbackAlbum2_210_145(24, R.layout.layout_module_paperback_2, 1, 0, Collections.singletonList(SizeSpec.Image4_210x145), 2),

    //3
    PaperbackAlbum3_210_145(25, R.layout.layout_module_paperback_3, 1, 0, Collections.singletonList(SizeSpec.Image5_210x145), 3),


    //4
    PaperbackAlbum4_210_145(26, R.layout.layout_module_paperback_4, 1, 0, Collections.singletonList(SizeSpec.Image6_210x145), 4),


    //5
    PaperbackAlbum5_210_145(27, R.layout.layout_module_paperback_5, 1, 0, Collections.singletonList(SizeSpec.Image7_210x145), 5),


    //6
    PaperbackAlbum6_210_145(28, R.layout.layout_module_paperback_6, 1, 0, Collections.singletonList(SizeSpec.Image8_210x145), 6),



    //7
    PaperbackAlbum7_210_145(29, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image9_210x145), 7),


    //8
    PaperbackAlbum8_210_145(30, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image10_210x145), 8),

    //9
    PaperbackAlbum9_210_145(31, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image11_210x145), 9),


    // 10
    PaperbackAlbum10_210_145(31, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image12_210x145), 10),



    //11
    PaperbackAlbum11_210_145(32, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image13_210x145), 11),


    //12
    PaperbackAlbum12_210_145(33, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image14_210x145), 12),

    // 15
    PaperbackAlbum15_210_145(36, R.layout.layout_module_paperback_19, 1, 0, Collections.singletonList(SizeSpec.Image15_210x145), 15),



    //16
    PaperbackAlbum16_210_145(37, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image16_210x145), 16),


    //17
    PaperbackAlbum17_210_145(38, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image17_210x145), 17),


    // 19
    PaperbackAlbum19_210_145(40, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image18_210x145), 19),


    //20
    PaperbackAlbum20_210_145(41, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image19_210x145), 20),



    //2张照片
    PaperbackAlbum21_210_145(46, R.layout.layout_module_paperback_15_h, 2, 0, Arrays.asList(SizeSpec.Image20_210x145, SizeSpec.Image21_210x145), 21),




    // 210x285
    //封底
    BackCover_210_285(21, R.layout.layout_module_paperback_cover, 1, 0, Collections.singletonList(SizeSpec.Image1_210x285), 0),
    // 封面
    Cover_210_285(22, R.layout.layout_module_paperback_cover_second, 1, 0, Collections.singletonList(SizeSpec.Image2_210x285), 0),

    //1
    PaperbackAlbum1_210_285(23, R.layout.layout_module_paperback_one, 1, 0, Collections.singletonList(SizeSpec.Image3_210x285), 1),



    //3
    PaperbackAlbum3_210_285(25, R.layout.layout_module_paperback_3, 1, 0, Collections.singletonList(SizeSpec.Image4_210x285), 3),


    //4
    PaperbackAlbum4_210_285(26, R.layout.layout_module_paperback_4, 1, 0, Collections.singletonList(SizeSpec.Image5_210x285), 4),

    // 8
    PaperbackAlbum8_210_285(30, R.layout.layout_module_paperback_19, 1, 0, Collections.singletonList(SizeSpec.Image6_210x285), 8),




    //10
    PaperbackAlbum10_210_285(31, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image7_210x285), 10),

    //11
    PaperbackAlbum11_210_285(32, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image8_210x285), 11),


    //12
    PaperbackAlbum12_210_285(33, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image9_210x285), 12),

    //13
    PaperbackAlbum13_210_285(34, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image10_210x285), 13),


    //14
    PaperbackAlbum14_210_285(35, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image11_210x285), 14),


    //15
    PaperbackAlbum15_210_285(36, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image12_210x285), 15),



    //16
    PaperbackAlbum16_210_285(37, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image13_210x285), 16),


    //17
    PaperbackAlbum17_210_285(38, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image14_210x285), 17),


    // 18
    PaperbackAlbum18_210_285(39, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image15_210x285), 18),

    // 21
    PaperbackAlbum21_210_285(42, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image16_210x285), 21),


    //22
    PaperbackAlbum22_210_285(43, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image17_210x285), 22),


    // 2张
    PaperbackAlbum23_210_285(44, R.layout.layout_module_paperback_14, 2, 0, Arrays.asList(SizeSpec.Image18_210x285, SizeSpec.Image19_210x285), 23),


    //2张照片
    PaperbackAlbum24_210_285(45, R.layout.layout_module_paperback_15, 2, 0, Arrays.asList(SizeSpec.Image20_210x285, SizeSpec.Image21_210x285), 24),


    // 285x210
    //封底
    BackCover_285_210(21, R.layout.layout_module_paperback_cover, 1, 0, Collections.singletonList(SizeSpec.Image1_285x210), 0),
    // 封面
    Cover_285_210(22, R.layout.layout_module_paperback_cover_second, 1, 0, Collections.singletonList(SizeSpec.Image2_285x210), 0),

    //1
    PaperbackAlbum1_285_210(23, R.layout.layout_module_paperback_one, 1, 0, Collections.singletonList(SizeSpec.Image3_285x210), 1),

    //2
    PaperbackAlbum2_285_210(24, R.layout.layout_module_paperback_2, 1, 0, Collections.singletonList(SizeSpec.Image4_285x210), 2),

    //3
    PaperbackAlbum3_285_210(25, R.layout.layout_module_paperback_3, 1, 0, Collections.singletonList(SizeSpec.Image5_285x210), 3),


    //4
    PaperbackAlbum4_285_210(26, R.layout.layout_module_paperback_4, 1, 0, Collections.singletonList(SizeSpec.Image6_285x210), 4),


    //5
    PaperbackAlbum5_285_210(27, R.layout.layout_module_paperback_5, 1, 0, Collections.singletonList(SizeSpec.Image7_285x210), 5),


    //6
    PaperbackAlbum6_285_210(28, R.layout.layout_module_paperback_6, 1, 0, Collections.singletonList(SizeSpec.Image8_285x210), 6),



    //7
    PaperbackAlbum7_285_210(29, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image9_285x210), 7),


    //8
    PaperbackAlbum8_285_210(30, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image10_285x210), 8),

    //9
    PaperbackAlbum9_285_210(31, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image11_285x210), 9),


    // 10
    PaperbackAlbum10_285_210(31, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image12_285x210), 10),



    //11
    PaperbackAlbum11_285_210(32, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image13_285x210), 11),


    //12
    PaperbackAlbum12_285_210(33, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image14_285x210), 12),

    //13
    PaperbackAlbum13_285_210(34, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image15_285x210), 13),



    //14
    PaperbackAlbum14_285_210(35, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image16_285x210), 14),


    //15
    PaperbackAlbum15_285_210(36, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image17_285x210), 15),


    // 16
    PaperbackAlbum16_285_210(37, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image18_285x210), 16),

    //17
    PaperbackAlbum17_285_210(38, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image19_285x210), 17),

    // 18
    PaperbackAlbum18_285_210(39, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image20_285x210), 18),

    // 2张
    PaperbackAlbum19_285_210(40, R.layout.layout_module_paperback_15_h, 2, 0, Arrays.asList(SizeSpec.Image21_285x210, SizeSpec.Image22_285x210), 19),


    //20
    PaperbackAlbum20_285_210(41, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image23_285x210), 20),



    //21
    PaperbackAlbum21_285_210(42, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image24_285x210), 21),


    // 22
    PaperbackAlbum22_285_210(43, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image25_285x210), 22),


    // 25
    PaperbackAlbum25_285_210(43, R.layout.layout_module_paperback_19, 1, 0, Collections.singletonList(SizeSpec.Image26_285x210), 25),

    // 26
    PaperbackAlbum26_285_210(43, R.layout.layout_module_paperback_7, 1, 0, Collections.singletonList(SizeSpec.Image27_285x210), 26);



    // 布局文件的大小定义
    public enum SizeSpec implements Parcelable {
        /**
         * Unsuffixed family, used by the first group of PaperbackModuleType constants. Cover takes
         * Image1 and BackCover takes Image2. In every suffixed family below it is the other way
         * round: the back cover takes Image1 and the cover takes Image2.
         */
        Image1(112.3F, 74.0F),
        Image2(210.0F, 132.2F),
        /**
         * The index in a SizeSpec name is not the album number. PaperbackAlbum1 uses Image3 and
         * PaperbackAlbum19 uses Image23, so find the constant that references an entry before
         * changing its numbers.
         */
        Image3(172.4F, 122.333F),
        Image4(178.0F, 161.167F),
        Image5(176.667F, 145.333F),
        Image6(177.3F, 140.0F),
        Image7(161.333F, 150.667F),
        Image8(205.0F, 158.0F),
        Image9(210.0F, 143.667F),
        Image10(173.3F, 170.333F),
        Image11(210.0F, 210.0F),
        Image12(177.3F, 171.3F),
        Image13(210.0F, 127.5F),
        Image14(185.6F, 202.16F),
        Image15(182.6F, 153.25F),
        Image16(156.6F, 141.0F),
        Image17(182.6F, 153.2F),
        Image18(189.2F, 92.0F),
        Image19(187.5F, 182.2F),
        Image20(207.0F, 82.5F),
        Image21(117.7F, 80.0F),
        Image22(117.7F, 80.0F),
        /**
         * Square slot of 103.5 by 103.5, referenced by PaperbackAlbum19, whose template number is
         * 19.
         */
        Image23(103.5F, 103.5F),
        Image24(167.7F, 182.2F),

        /**
         * 145x210 family. Some entries fill the whole suffix size, such as Image11_145x210 at 145
         * by 210, which PaperbackAlbum9_145_210 uses.
         */
        Image1_145x210(82.5f, 55.0f),
        Image2_145x210(145.0f, 154.15f),
        Image3_145x210(131.25f, 90.5f),
        Image4_145x210(131.5f, 176.0f),
        Image5_145x210(130.7f, 161.1f),
        Image6_145x210(131.75f, 145.5f),
        Image7_145x210(115.0f, 148.6f),
        Image8_145x210(131.75f, 177.00f),
        Image9_145x210(140.0f, 191.25f),
        Image10_145x210(88.25f, 59.5f),
        Image11_145x210(145.0f, 210.0f),
        Image12_145x210(77.75f, 76.5f),
        Image13_145x210(124.5f, 185.75f),
        Image14_145x210(130.0f, 150.0f),
        Image15_145x210(133.75f, 190.3f),
        Image16_145x210(145.0f, 105.75f),
        Image17_145x210(145.0f, 140.5f),
        Image18_145x210(124.25f, 146.296f),
        Image19_145x210(129.75f, 202.75f),
        Image20_145x210(145.0f, 131.25f),
        Image21_145x210(109.5f, 193.75f),
        Image22_145x210(145.0f, 191.25f),
        Image23_145x210(131.514f, 160.769f),
        Image24_145x210(114.255f, 167.0f),
        /**
         * Image25 to Image28 form the slot pairs of the two-photo templates.
         * PaperbackAlbum24_145_210 lists Image25 and Image26 as slots 0 and 1, and
         * PaperbackAlbum25_145_210 lists Image27 and Image28.
         */
        Image25_145x210(148.0f, 90.21f),
        Image26_145x210(148.0f, 91.00f),
        Image27_145x210(151.0f, 92.00f),
        Image28_145x210(151.0f, 97.00f),

        /**
         * 210x145 family. Image12_210x145 spans 210 by 145, the whole suffix size, and backs
         * PaperbackAlbum10_210_145.
         */
        Image1_210x145(148.25f, 74.5f),
        Image2_210x145(210.0f, 88.5f),
        Image3_210x145(176.754f, 118.7f),
        Image4_210x145(177.667f, 132.7f),
        Image5_210x145(210.0f, 106.2f),
        Image6_210x145(177.367f, 107.2f),
        Image7_210x145(162.38f, 116.62f),
        Image8_210x145(190.04f, 110.5f),
        Image9_210x145(170.3f, 131.15f),
        Image10_210x145(210.0f, 97.167f),
        Image11_210x145(182.0f, 145.0f),
        Image12_210x145(210.0f, 145.0f),
        Image13_210x145(177.333f, 121.4f),
        Image14_210x145(118.96f, 81.367f),
        Image15_210x145(106.0f, 104.00f),
        Image16_210x145(210.0f, 87.333f),
        Image17_210x145(174.667f, 141.167f),
        Image18_210x145(172.05f, 95.35f),
        Image19_210x145(147.975f, 145.0f),
        /**
         * These two entries are slots 0 and 1, in this order, of the two-photo
         * PaperbackAlbum21_210_145.
         */
        Image20_210x145(97.3f, 132.2f),
        Image21_210x145(91.6f, 132.3f),


        /**
         * 210x285 family. Image18 to Image21 are the slot pairs of the two-photo
         * PaperbackAlbum23_210_285 and PaperbackAlbum24_210_285.
         */
        Image1_210x285(111.7f, 73.7f),
        Image2_210x285(210.0f, 209.0f),
        Image3_210x285(177.00f, 122.00f),
        Image4_210x285(180.00f, 238.25f),
        Image5_210x285(188.25f, 257.1f),
        Image6_210x285(105.00f, 102.00f),
        Image7_210x285(176.5f, 217.1f),
        Image8_210x285(178.00f, 195.50f),
        Image9_210x285(162.00f, 200.5f),
        Image10_210x285(210.0f, 215.833f),
        Image11_210x285(179.4f, 257.0f),
        Image12_210x285(210.0f, 143.5f),
        Image13_210x285(168.5f, 171.0f),
        Image14_210x285(168.5f, 196.6f),
        Image15_210x285(210.0f, 128.00f),
        Image16_210x285(190.07f, 225.5f),
        Image17_210x285(154.00f, 225.0f),
        Image18_210x285(189.00f, 122.00f),
        Image19_210x285(189.00f, 122.3f),
        Image20_210x285(210.0f, 117.2f),
        Image21_210x285(210.0f, 125.00f),

        /**
         * 285x210 family. Image12_285x210 covers the full 285 by 210 and backs
         * PaperbackAlbum10_285_210.
         */
        Image1_285x210(150.0f, 100.5f),
        Image2_285x210(285.0f, 125.0f),
        Image3_285x210(238.0f, 165.933f),
        Image4_285x210(239.867f, 173.533f),
        Image5_285x210(237.3f, 139.6f),
        Image6_285x210(239.4f, 151.7f),
        Image7_285x210(218.55f, 156.0f),
        Image8_285x210(285.0f, 184.00f),
        Image9_285x210(241.5f, 201.5f),
        Image10_285x210(285.0f, 138.25f),
        Image11_285x210(232.0f, 200.00f),
        Image12_285x210(285.0f, 210.00f),
        Image13_285x210(239.6f, 162.5f),
        Image14_285x210(225.5f, 190.25f),
        Image15_285x210(251.1f, 195.85f),
        Image16_285x210(285.0f, 182.00f),
        Image17_285x210(235.0f, 210.0f),
        Image18_285x210(259.25f, 152.6f),
        Image19_285x210(256.36f, 152.15f),
        Image20_285x210(210.0f, 210.00f),
        /**
         * These two entries are slots 0 and 1 of the two-photo PaperbackAlbum19_285_210, which
         * sits between single-photo templates 18 and 20.
         */
        Image21_285x210(130.833f, 179.5f),
        Image22_285x210(123.0f, 179.5f),
        Image23_285x210(253.633f, 181.2f),
        Image24_285x210(285.0f, 184.1f),
        Image25_285x210(160.2f, 109.333f),
        Image26_285x210(142.00f, 139.667f),
        Image27_285x210(255.25f, 186.0f);


        /**
         * Rebuilds a SizeSpec from the ordinal that writeToParcel stores rather than from the two
         * floats, so the same constant instance comes back.
         */
        public static final Creator<SizeSpec> CREATOR = new Creator<SizeSpec>() {
            @Override
            public SizeSpec createFromParcel(Parcel in) {
                // values() returns a new array on each call. An int outside 0 to the constant
                // count minus one throws ArrayIndexOutOfBoundsException. Inserting or reordering
                // constants changes which entry an int maps to; for example, 0 is Image1 and 24 is
                // Image1_145x210.
                return SizeSpec.values()[in.readInt()];
            }

            @Override
            public SizeSpec[] newArray(int size) {
                // Part of the Parcelable contract: the array comes back filled with nulls for the
                // caller to fill.
                return new SizeSpec[size];
            }
        };
        /**
         * Slot size, to be compared with the family suffix numbers; for example, Image12_285x210
         * is 285 by 210. It is set once per constant while the enum initialises and never changes,
         * since there are no setters.
         */
        private float width;
        private float height;

        /**
         * Each constant passes width first, then height, so Image2_145x210 has width 145.0 and
         * height 154.15.
         */
        SizeSpec(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        SizeSpec(Parcel in) {

            width = in.readFloat();
            height = in.readFloat();
        }

        /**
         * Returns 0 because the flattened form holds only an int and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the ordinal as one int, which CREATOR reads back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // The ordinal is the declaration position, so the int only maps back correctly where
            // the constants are in the same order; flags are not used.
            dest.writeInt(ordinal());
        }

    }

    /**
     * Not unique across constants. All four suffixed back covers have 21, the suffixed covers
     * share 22, and within 210x145 both PaperbackAlbum9 and PaperbackAlbum10 have 31. Code that
     * must tell constants apart should keep the constant or its ordinal, not this id.
     */
    private final int id;

    /**
     * Android layout resource id. Many constants share one; layout_module_paperback_7 serves most
     * numbered pages in the suffixed families, so this value does not identify a template.
     */
    private final int layoutId;

    /**
     * Number of photo slots. For every constant except Null it equals the size of sizeSpec: 1 for
     * the singleton lists and 2 for the two-photo pages. Null has 0 and a null list.
     */
    private final int picCount;

    /**
     * 0 for every declared constant.
     */
    private final int textCount;

    /**
     * Page number matching the comment above each constant: -1 for Null and 0 for covers and back
     * covers.
     */
    private final int templateNumber;

    /**
     * Slot sizes indexed from 0. The lists are fixed-size, from Collections.singletonList or
     * Arrays.asList, so add and remove throw UnsupportedOperationException.
     */
    private final List<SizeSpec> sizeSpec;

    /**
     * The argument order puts sizeSpec before templateNumber, unlike the field order, so the last
     * value in each constant declaration is the template number.
     */
    PaperbackModuleType(int id, int layoutId, int picCount, int textCount, List<SizeSpec> sizeSpec, int templateNumber) {
        this.id = id;
        this.layoutId = layoutId;
        this.picCount = picCount;
        this.textCount = textCount;
        this.templateNumber = templateNumber;
        this.sizeSpec = sizeSpec;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getPicCount() {
        return picCount;
    }

    public int getTextCount() {
        return textCount;
    }

    /**
     * Can differ from the digit in the constant name: PaperbackAlbum7 returns 8 and
     * PaperbackAlbum13 returns 16.
     */
    public int getTemplateNumber() {
        return templateNumber;
    }

    public int getId() {
        return id;
    }

    /**
     * Valid indexes run from 0 to getPicCount() - 1. Index 1 on a single-photo page throws
     * IndexOutOfBoundsException, and any index on Null throws NullPointerException because its
     * list is null. Example: PaperbackAlbum24_145_210.getWidth(1) reads Image26_145x210 and
     * returns 148.0.
     */
    public float getWidth(int index) {
        return sizeSpec.get(index).getWidth();
    }

    /**
     * Same index rules as getWidth; for example, PaperbackAlbum24_145_210.getHeight(1) returns
     * 91.0.
     */
    public float getHeight(int index) {
        return sizeSpec.get(index).getHeight();
    }

    PaperbackModuleType(Parcel in) {
        id = in.readInt();
        layoutId = in.readInt();
        picCount = in.readInt();
        templateNumber = in.readInt();
        textCount = in.readInt();
        sizeSpec = in.createTypedArrayList(SizeSpec.CREATOR);
    }


    /**
     * Reads one ordinal int and returns the existing constant, so its SizeSpec list and other
     * fields come with it unchanged.
     */
    public static final Creator<PaperbackModuleType> CREATOR = new Creator<PaperbackModuleType>() {
        @Override
        public PaperbackModuleType createFromParcel(Parcel in) {
            // Example: 0 gives Null, 1 gives Cover and 2 gives BackCover. Adding a constant above
            // an existing one shifts every later ordinal, and an int out of range throws
            // ArrayIndexOutOfBoundsException.
            return PaperbackModuleType.values()[in.readInt()];
        }

        @Override
        public PaperbackModuleType[] newArray(int size) {
            // Parcelable contract: returns an array of the requested length with all entries null.
            return new PaperbackModuleType[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only an int and no file descriptors.
        return 0;
    }

    /**
     * Writes the ordinal as one int, which CREATOR reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing id instead could not pick out a single constant, because ids repeat; the ordinal
        // is unique for each constant.
        dest.writeInt(ordinal());
    }
}
