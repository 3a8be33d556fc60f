/*
 * Parses a friend-list response into a tree. The root keeps errorInfo, errorNum, title and a list
 * of FriendInfo; each FriendInfo keeps a user's name, image and time plus a list of
 * FriendInfo_Child entries with a title, content and an isGet flag. Each level's constructor reads
 * its own JSON object and builds the level below it, so one call on the root parses the whole
 * tree. Both nested classes are inner, not static, so they can only be created through a
 * MgmFriendRoot instance.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MgmFriendRoot implements Serializable {
    /**
     * A null json leaves title and errorInfo null, errorNum 0 and the list empty. When the list
     * key is absent or not an array, the initial empty list is kept instead of being replaced.
     */
    public MgmFriendRoot(JSONObject json){
        if(json!=null){
            setErrorInfo(json.optString("errorInfo"));
            setErrorNum(json.optInt("errorNum"));
            JSONArray array=json.optJSONArray("list");
            if(array!=null){
                List<FriendInfo> lists = new ArrayList<FriendInfo>();
                for(int i=0;i<array.length();i++){
                    JSONObject object=array.optJSONObject(i);
                    // Entries that are not objects give null here, and FriendInfo still builds an
                    // empty node for them, so the list length matches the array.
                    lists.add(new FriendInfo(object));
                }
                setList(lists);
            }

            setTitle(json.optString("title"));
        }
    }

    private String title;

    public void setTitle(String title){
        this.title=title;
    }
    public String getTitle(){
        return this.title;
    }
    private String errorInfo;

    public void setErrorInfo(String errorInfo){
        this.errorInfo=errorInfo;
    }
    public String getErrorInfo(){
        return this.errorInfo;
    }
    private int errorNum;

    public void setErrorNum(int errorNum){
        this.errorNum=errorNum;
    }
    public int getErrorNum(){
        return this.errorNum;
    }
    /**
     * Starts as an empty list, so getList returns non-null unless setList is passed null.
     */
    private List<FriendInfo> list=new ArrayList<FriendInfo>();

    public void setList(List<FriendInfo> list){
        this.list=list;
    }
    public List<FriendInfo> getList(){
        return this.list;
    }
    /** 每个朋友 */
    public class  FriendInfo implements Serializable {
        public FriendInfo(JSONObject json){
            if(json!=null){
                // The children come from the key lists, not list as at the root level.
                JSONArray array=json.optJSONArray("lists");
                if(array!=null){
                    List<FriendInfo_Child> lists = new ArrayList<FriendInfo_Child>();
                    for(int i=0;i<array.length();i++){
                        JSONObject object=array.optJSONObject(i);
                        lists.add(new FriendInfo_Child(object));
                    }
                    setLists(lists);
                }

                setTime(json.optString("time"));
                setUserImage(json.optString("userImage"));
                setUserName(json.optString("userName"));
            }
        }

        /**
         * The field is named list but is reached through setLists and getLists.
         */
        private List<FriendInfo_Child> list=new ArrayList<FriendInfo_Child>();
        public void setLists(List<FriendInfo_Child> list){
            this.list=list;
        }
        public List<FriendInfo_Child> getLists(){
            return this.list;
        }
        private String time;

        public void setTime(String time){
            this.time=time;
        }
        public String getTime(){
            return this.time;
        }
        private String userImage;

        public void setUserImage(String userImage){
            this.userImage=userImage;
        }
        public String getUserImage(){
            return this.userImage;
        }
        private String userName;

        public void setUserName(String userName){
            this.userName=userName;
        }
        public String getUserName(){
            return this.userName;
        }

    }
    /** 具体信息 */
    public class FriendInfo_Child implements Serializable{
        public FriendInfo_Child(JSONObject json){
            if(json!=null){
                setContent(json.optString("content"));
                // optBoolean gives false when isGet is missing.
                setIsGet(json.optBoolean("isGet"));
                setTitle(json.optString("title"));
            }
        }
        private String title;

        public void setTitle(String title){
            this.title=title;
        }
        public String getTitle(){
            return this.title;
        }
        private boolean isGet;

        public void setIsGet(boolean isGet){
            this.isGet=isGet;
        }
        public boolean isIsGet(){
            return this.isGet;
        }
        private String content;

        public void setContent(String content){
            this.content=content;

        }
        public String getContent(){
            return this.content;
        }

        public void setLists(List[] lists){
        }

    }
}
