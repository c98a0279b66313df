package unnamed;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;

/**
 * The S3 client of the uploads and the firmware list, made from the code's credentials provider.
 * By default it is AWS's, as the code made it. The setting "fieldforce.awsUrl" (a system property,
 * e.g. http://127.0.0.1:8080/aws/, set by the tests and the start command) points the client at
 * S3 under it ("s3") and its credentials at the identity pool there ("cognito"), with the same
 * identity pool id.
 */
public final class S3Clients {

    private S3Clients() {
    }

    public static AmazonS3Client create(Context context, CognitoCachingCredentialsProvider credentials) {
        return create(context, credentials, new ClientConfiguration());
    }

    public static AmazonS3Client create(Context context, CognitoCachingCredentialsProvider credentials, ClientConfiguration configuration) {
        String url = System.getProperty("fieldforce.awsUrl");
        if (url == null) {
            return new AmazonS3Client(credentials, configuration);
        }
        AmazonCognitoIdentityClient identityPool = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), configuration);
        identityPool.setEndpoint(url + "cognito");
        AmazonS3Client s3 = new AmazonS3Client(new CognitoCachingCredentialsProvider(context, null,
                credentials.getIdentityPoolId(), null, null, identityPool, null), configuration);
        s3.setEndpoint(url + "s3");
        return s3;
    }
}
