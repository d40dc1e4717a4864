/*
 * Public fields for a list response. Gson, as used by GsonTools, matches JSON keys to these field
 * names exactly.
 */
package com.melvitix.www.model;

import java.util.List;

/**
 * getXtsIndexprodList.do 的返回结果
 */
public class MainResponse {
    public String result;
    public int totalpage;
    public List<Prod> prod;
    public List<Cate> cate;
    public String versioncode;
    public String description;
    public String filename;
}
