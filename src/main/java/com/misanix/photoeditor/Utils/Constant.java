package com.misanix.photoeditor.Utils;

public class Constant {

    public static final String REMOTE_DATA_INTENT_KEY = "REMOTE_DATA_INTENT";
    public static final String STATUS_KEY = "status";
    public static final String RESPONSE_KEY = "response";
    public static final int DEFAULT_FLAG=1;
    /**
     * These mutable statics are shared by the whole app.
     */
    public static String currentPath="";
    public static int selectedIndex=0;
    public static int loadedCount=0;
  /**
   * The base URLs end in "/", so a file name can be appended directly.
   */
  public static String exploreImagesBaseUrl="https://s3.amazonaws.com/exploreimages/";
  public static String editorsImagesBaseUrl="https://s3.amazonaws.com/editorsnew/";
 public static String s3BucketName="YOUR_S3_BUCKET_NAME";
 public static String exploreFolderName="exploreimages";

}
