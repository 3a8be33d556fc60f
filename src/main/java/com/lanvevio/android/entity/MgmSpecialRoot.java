/*
 * Parses a response holding errorInfo, errorNum and a list of SpecialInfo items, each with a type,
 * image, join count and target url, all kept as strings. The root constructor reads the list array
 * and builds one SpecialInfo per element. SpecialInfo is a non-static inner class, so it is only
 * created through a root instance.
 */
package com.lanvevio.android.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MgmSpecialRoot {
    public MgmSpecialRoot(JSONObject json){
        if(json!=null){
            setErrorInfo(json.optString("errorInfo"));
            // errorNum is read as a string here, so a missing key gives an empty string rather
            // than 0.
            setErrorNum(json.optString("errorNum"));
            // If list is absent or not an array, the field keeps its initial empty list; a null
            // json leaves every field at its default.
            JSONArray array=json.optJSONArray("list");
            if(array!=null){
                List<SpecialInfo> list = new ArrayList<SpecialInfo>();
                for(int i=0;i<array.length();i++){
                    JSONObject object=array.optJSONObject(i);
                    list.add(new SpecialInfo(object));
                }
                setList(list);
            }
        }
    }

    private String errorInfo;

    public void setErrorInfo(String errorInfo){
        this.errorInfo=errorInfo;
    }
    public String getErrorInfo(){
        return this.errorInfo;
    }
    private String errorNum;

    public void setErrorNum(String errorNum){
        this.errorNum=errorNum;
    }
    public String getErrorNum(){
        return this.errorNum;
    }
    private List<SpecialInfo> list=new ArrayList<SpecialInfo>();

    public void setList(List<SpecialInfo> list){
        this.list=list;
    }
    public List<SpecialInfo> getList(){
        return this.list;
    }

    public class SpecialInfo{
        public SpecialInfo(JSONObject json){
            if(json!=null){
                setImage(json.optString("image"));
                // joinNum is stored as text and not parsed into a number.
                setJoinNum(json.optString("joinNum"));
                setUrl(json.optString("url"));
                setType(json.optString("type"));
            }
        }

        private String type;//类型
        private String image;//图片
        private String joinNum;//数量
        private String url;//点击的跳转地址

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setImage(String image){
            this.image=image;
        }
        public String getImage(){
            return this.image;
        }
        public void setJoinNum(String joinNum){
            this.joinNum=joinNum;
        }
        public String getJoinNum(){
            return this.joinNum;
        }
        public void setUrl(String url){
            this.url=url;
        }
        public String getUrl(){
            return this.url;
        }
    }
}
