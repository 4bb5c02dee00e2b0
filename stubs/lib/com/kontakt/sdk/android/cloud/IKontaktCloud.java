// Stand-in for the Kontakt.io SDK's cloud client interface (no cloud is reached here).
package com.kontakt.sdk.android.cloud;

public interface IKontaktCloud {

    ActionsApi actions();
}
