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
    public static int themeColor=0;
    public static int themeColorDark=0;
  /**
   * The base URLs end in "/", so a file name can be appended directly.
   */
  public static String exploreImagesBaseUrl="https://s3.amazonaws.com/exploreimages/";
  public static String editorsImagesBaseUrl="https://s3.amazonaws.com/editorsnew/";
 public static String s3BucketName="YOUR_S3_BUCKET_NAME";
 public static String exploreFolderName="exploreimages";
  /**
   * Where Posted's uploads are served: the S3 base, the bucket and the folder Posted stores under,
   * ending in "/". A run that moves s3Endpoint or s3BucketName sets this to match.
   */
  public static String IMAGE_URL="https://s3.amazonaws.com/"+s3BucketName+"/"+exploreFolderName+"/";
  /**
   * Must equal the table named on AllImages' @DynamoDBTable.
   */
  public static final String TABLE_NAME="totalphotoeditors-mobilehub-1921090109-all-images";
  /**
   * AWS endpoints for MyApp's clients. Empty keeps the SDK's default host; a run points them at
   * loopback before the first client is made.
   */
  public static String dynamoDbEndpoint="";
  public static String s3Endpoint="";

}
