package com.telvonia.management.bean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * One region row of the region pickers, copied from a SelectCity row. The index bar groups
 * the rows by the pinyin of the city name.
 */
public class CityBean extends BaseIndexPinyinBean {

    private String city;
    private String id;
    private String parentId;
    private int depth;
    private int sort;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String getTarget() {
        return city;
    }
}
