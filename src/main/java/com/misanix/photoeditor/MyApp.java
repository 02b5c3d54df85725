package com.misanix.photoeditor;

import android.app.Application;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBAsyncClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.misanix.photoeditor.Utils.Constant;

/**
 * The application. It holds the AWS clients, signed with the sign-in service's credentials. Each
 * client is made on first use, with the endpoint Constant holds at that moment.
 */
public class MyApp extends Application {
    public static MyApp instance;
    private AmazonDynamoDBAsyncClient addb;
    private AmazonS3Client s3;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AWSMobileClient.initializeMobileClientIfNecessary(this);
    }

    private AWSCredentialsProvider credentials() {
        return AWSMobileClient.defaultMobileClient().getIdentityManager().getCredentialsProvider();
    }

    /**
     * The DynamoDB client for the images table; it also serves as the plain client DynamoDBMapper
     * takes. Safe to call from any thread.
     */
    public synchronized AmazonDynamoDBAsyncClient getAddb() {
        if (addb == null) {
            addb = new AmazonDynamoDBAsyncClient(credentials());
            if (Constant.dynamoDbEndpoint != null && !Constant.dynamoDbEndpoint.isEmpty()) {
                addb.setEndpoint(Constant.dynamoDbEndpoint);
            }
        }
        return addb;
    }

    /**
     * The S3 client Posted uploads with. With an endpoint set, buckets are addressed by path
     * (host/bucket/key) and requests are signed the older way (V2), as a local server needs: a V4
     * upload goes out aws-chunked, which a local server stores as is.
     */
    public synchronized AmazonS3Client getS3Client() {
        if (s3 == null) {
            if (Constant.s3Endpoint != null && !Constant.s3Endpoint.isEmpty()) {
                s3 = new AmazonS3Client(credentials(), new ClientConfiguration().withSignerOverride("S3SignerType"));
                s3.setEndpoint(Constant.s3Endpoint);
                s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            } else {
                s3 = new AmazonS3Client(credentials());
            }
        }
        return s3;
    }
}
