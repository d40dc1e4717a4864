/*
 * Public fields for a product category: an id and a name.
 */
package com.melvitix.www.model;

/**
 * 商品分类
 */
public class Cate {
    public String id;
    public String name;
}
