package com.evderen.mediaartron.data.entity;

import java.util.List;

/**
 * The pictures of one product under one dictionary type (carousel, details, process, ...).
 */
public class DictionariesData {
    private List<ImageDictionariesBean> imageDictionaries;

    public List<ImageDictionariesBean> getImageDictionaries() {
        return imageDictionaries;
    }

    public static class ImageDictionariesBean {
        private String imageURL;

        public String getImageURL() {
            return imageURL;
        }
    }
}
