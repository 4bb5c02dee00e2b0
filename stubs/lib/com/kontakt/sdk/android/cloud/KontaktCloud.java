// Stand-in for the Kontakt.io SDK's cloud client: no cloud and no beacon device are reached, so
// every actions request answers with an empty list.
package com.kontakt.sdk.android.cloud;

public class KontaktCloud implements IKontaktCloud {

    public static IKontaktCloud newInstance() {
        return new KontaktCloud();
    }

    @Override
    public ActionsApi actions() {
        return new ActionsApi();
    }
}
