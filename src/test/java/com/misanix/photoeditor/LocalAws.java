package com.misanix.photoeditor;

import com.amazonaws.services.dynamodbv2.AmazonDynamoDBAsyncClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;
import com.misanix.photoeditor.Utils.Constant;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Map;

/**
 * The local DynamoDB and S3 servers (local-aws.js: dynalite and s3rver on loopback), started once
 * per test run and stopped when the JVM exits.
 */
public class LocalAws {
    private static String dynamo, s3;

    /** Points Constant at the servers and empties the table. Call it with the app created. */
    public static void use() throws Exception {
        if (dynamo == null) {
            Process node = new ProcessBuilder("node", "local-aws.js", "0", "0", "photoeditor", "--exit-with-stdin")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            Runtime.getRuntime().addShutdownHook(new Thread(node::destroy));
            String ready = new BufferedReader(new InputStreamReader(node.getInputStream())).readLine();
            if (ready == null) {
                throw new IllegalStateException("local-aws.js did not start (run npm ci first)");
            }
            String[] parts = ready.split(" ");
            dynamo = parts[0].substring("dynamodb=".length());
            s3 = parts[1].substring("s3=".length());
        }
        Constant.dynamoDbEndpoint = dynamo;
        Constant.s3Endpoint = s3;
        Constant.s3BucketName = "photoeditor";
        Constant.IMAGE_URL = s3 + "/photoeditor/" + Constant.exploreFolderName + "/";
        AmazonDynamoDBAsyncClient ddb = MyApp.instance.getAddb();
        for (Map<String, AttributeValue> item : ddb.scan(new ScanRequest(Constant.TABLE_NAME)).getItems()) {
            ddb.deleteItem(Constant.TABLE_NAME, Collections.singletonMap("image_name", item.get("image_name")));
        }
    }
}
