/*
 * Parses an image-list response into ImageMei entries (name, sort, url), sorts them by ascending
 * sort value and picks a default image from them. Because the constructor sorts, the list's first
 * element has the smallest sort value, unless setList later installs an unsorted list.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageMeiRoot extends BaseObject{

    public ImageMeiRoot(JSONObject jb) {
        if (jb != null) {
            errorInfo = jb.optString("errorInfo");
            errorNum = jb.optInt("errorNum");
            JSONArray data = jb.optJSONArray("list");
            // A missing "list" array leaves the initial empty list in place; errorInfo and
            // errorNum are still read.
            if (data != null) {
                List<ImageMei> temp = new ArrayList<ImageMei>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject temJson = data.optJSONObject(i);
                    temp.add(new ImageMei(temJson));
                }
                // 按 sort 升序排序
                Collections.sort(temp, new Comparator<ImageMei>() {
                    @Override
                    public int compare(ImageMei lhs, ImageMei rhs) {
                        // Ascending by sort, so entries with sorts 3 and 1 compare as 2 and the
                        // sort-1 entry comes first. Collections.sort is stable, so entries with
                        // equal sort keep their JSON order.
                        return lhs.getSort() - rhs.getSort();
                    }
                });
                this.list = temp;
            }
        }
    }


    private String errorInfo;
    private int errorNum;
    private List<ImageMei> list = new ArrayList<ImageMei>();

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setList(List<ImageMei> list) {
        this.list = list;
    }

    public List<ImageMei> getList() {
        return list;
    }

    /**
     * Returns the URL of the first entry with sort 0. If none has sort 0, it returns the first
     * entry's URL, which is the smallest sort value after the constructor's sort. For example,
     * sorts [1,2] give the sort-1 URL. A null or empty list gives "".
     */
    public String getDefaultImage(){
        if(list!=null && !list.isEmpty()){
            Iterator<ImageMei> iterator = list.iterator();
            while (iterator.hasNext()) {
                ImageMei aList = iterator.next();
                if(aList.getSort()==0){
                    return aList.getUrl();
                }
            }
            return list.get(0).getUrl();
        }
        return "";
    }

    public class ImageMei implements Serializable{
        private String name;
        private int sort;
        private String url;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        /**
         * A null object leaves name and url null and sort 0; a null url can then be returned by
         * getDefaultImage.
         */
        public ImageMei(JSONObject jb) {
            if (jb != null) {
                name = jb.optString("name");
                sort = jb.optInt("sort");
                url = jb.optString("url");
            }
        }
    }

}
