// Stand-in for the Vivo union SDK (not available here): account callbacks.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int errorCode);

    void onVivoAccountLoginCancel();
}
