// Stand-in for the Kontakt.io SDK's cloud error (a type only: the stand-in cloud never fails).
package com.kontakt.sdk.android.cloud.response;

public class CloudError {
}
