/*
 * Lists the products of one works type, each with a numeric id and a description; both classes
 * expose getters only, and the list is null until filled.
 */
package com.evderen.mediaartron.data.entity;

import java.util.List;

/**
 * The products of one works type.
 */
public class ProductData {
    private List<ProductsBean> products;

    public List<ProductsBean> getProducts() {
        return products;
    }

    public static class ProductsBean {
        private int id;
        private String description;

        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }
    }
}
