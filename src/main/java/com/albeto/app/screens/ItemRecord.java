/*
 * Plain record holding several strings, a timestamp, a count and a list of ProductModel. It is
 * filled through setters and read through a few getters; there is no getter for title, code, image
 * or description.
 */
package com.albeto.app.screens;

import java.util.ArrayList;

public class ItemRecord {
        String url;
        String name;
        String title;
        String code;
        String image;
        String description;
        String label;
        long timestamp;
        int count;
/**
 * items starts as an empty list, so getItems returns a list until setItems replaces it.
 */
ArrayList<ProductModel> items=new ArrayList<ProductModel>();
public void setTimestamp(long timestamp){this.timestamp=timestamp;}
public void setName(String name){this.name=name;}
public void setTitle(String title){this.title=title;}
public void setImage(String image){this.image=image;}
public void setCode(String code){ this.code=code;}
public void setDescription(String description){ this.description=description;}
public void setLabel(String label){ this.label=label;}
public String getUrl(){return url;}
/**
 * Returns the stored list itself, so a caller adding to it changes this record.
 */
public ArrayList<ProductModel> getItems(){ return items;}
public String getName(){ return name;}
public int getCount(){ return count;}
public long getTimestamp(){ return timestamp;}
public String getLabel(){ return label;}
        public void setUrl(String url){this.url=url;}
        public void setCount(int count){this.count=count;}
        public void setItems(ArrayList<ProductModel> items){this.items=items;}

        /**
         * setPostId, setUserId, setThreadId, setMessage, setStatus and setRating have no fields of
         * their own. They write title, description, code, url, image and count, so they overwrite
         * what setTitle, setDescription, setCode, setUrl, setImage and setCount stored. For
         * example, setMessage("hi") makes getUrl return "hi", and setRating(4) makes getCount
         * return 4.
         */
        public void setPostId(String postId) {
            title = postId;
        }

        public void setUserId(String userId) {
            description = userId;
        }

        public void setThreadId(String threadId) {
            code = threadId;
        }

        public void setMessage(String message) {
            url = message;
        }

        public void setStatus(String status) {
            image = status;
        }

        public void setRating(int rating) {
            count = rating;
        }
        }
