// Stand-in for the Kontakt.io SDK's cloud response headers (a type only).
package com.kontakt.sdk.android.cloud.response;

public class CloudHeaders {
}
