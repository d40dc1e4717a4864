/*
 * Public string fields for one product. The share, detail-page and listing code read them
 * directly.
 */
package com.melvitix.www.model;

/**
 * 商品
 */
public class Prod {
    public String pic;
    public String tbpname;
    public String price;
    public String oprice;
    public String couponlink;
    public String clink;
    public String isbc;
    public String tbpid;
    public String pid;
}
