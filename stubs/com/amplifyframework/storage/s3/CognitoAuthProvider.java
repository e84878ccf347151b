// Stand-in for Amplify storage's Cognito credentials provider
// (com.amplifyframework.storage.s3.CognitoAuthProvider; the S3 storage plugin is not served).
package com.amplifyframework.storage.s3;

public interface CognitoAuthProvider {
}
