/*
 * A DynamoDB mapper model for one stored image record, keyed by image_name, with the uploader's
 * name, a set of likes, a set of blockers and a list of nested comments. The mapper reads and
 * writes each attribute through the annotated getter, using the name given in the annotation
 * rather than the method name, and fills the object through the matching setter. Each Comments
 * entry is stored as a nested document inside the comments list.
 */
package com.misanix.photoeditor.Data;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBDocument;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@DynamoDBTable(tableName = "totalphotoeditors-mobilehub-1921090109-all-images")

public class AllImages {
    /**
     * Starts as an empty set rather than null, so a freshly built record can be added to at once;
     * a setter call with null replaces it.
     */
    private Set<String> blockers = new HashSet<>();
    /**
     * Unlike likes and blockers, this list has no initial value and stays null until setComments
     * is called.
     */
    private List<Comments> comments;
    private String image_name;
    private Set<String> likes = new HashSet<>();
    private String user_name;

    @DynamoDBAttribute(attributeName = "blockers")
    public Set<String> getBlockers() {
        return this.blockers;
    }

    public void setBlockers(Set<String> blockers) {
        this.blockers = blockers;
    }

    @DynamoDBAttribute(attributeName = "comments")
    public List<Comments> getComments() {
        return this.comments;
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }

    /**
     * The hash key is the record's identity in the table, so two records with the same image_name
     * address the same item.
     */
    @DynamoDBHashKey(attributeName = "image_name")
    public String getImage_name() {
        return this.image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    @DynamoDBAttribute(attributeName = "likes")
    public Set<String> getLikes() {
        return this.likes;
    }

    public void setLikes(Set<String> likes) {
        this.likes = likes;
    }

    @DynamoDBAttribute(attributeName = "user_name")
    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Nested type with no table of its own; it exists only as an element of the comments list.
     */
    @DynamoDBDocument
    public static class Comments {
        String comment;
        String username;

        public Comments(String username, String comment) {
            this.username = username;
            this.comment = comment;
        }

        /**
         * The stored attribute is named "comment" even though the accessor is named
         * getComment_text.
         */
        @DynamoDBAttribute(attributeName = "comment")
        public String getComment_text() {
            return this.comment;
        }

        public void setComment_text(String comment) {
            this.comment = comment;
        }

        @DynamoDBAttribute(attributeName = "username")
        public String getusername() {
            return this.username;
        }

        public void setusername(String username) {
            this.username = username;
        }

        /**
         * The no-argument constructor lets the mapper create instances before calling the setters;
         * the two-argument constructor is for code that builds a comment directly.
         */
        public Comments() {
        }
    }
}
