/*
 * Holds one image record for display: its name, uploader, likes and comments, reusing the
 * AllImages.Comments type. It also carries an islike flag.
 */
package com.misanix.photoeditor.Data;

import java.util.List;
import java.util.Set;

public class ImageData {
    List<AllImages.Comments> comments;
    String image_name;
    /**
     * Defaults to false and changes only through setIslike; nothing in this class derives it from
     * the likes set.
     */
    boolean islike = false;
    /**
     * Unlike AllImages.likes, this has no initial value and stays null until set.
     */
    Set<String> likes;
    String user_name;

    public List<AllImages.Comments> getComments() {
        return this.comments;
    }

    public String getImage_name() {
        return this.image_name;
    }

    public Set<String> getLikes() {
        return this.likes;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public boolean islike() {
        return this.islike;
    }

    public void setComments(List<AllImages.Comments> comments) {
        this.comments = comments;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
    }

    public void setLikes(Set<String> likes) {
        this.likes = likes;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
