// Stand-in for Tencent X5's SSL error (com.tencent.smtt.export.external.interfaces.SslError): wraps the system
// android.net.http.SslError; the app only receives it as a parameter.
package com.tencent.smtt.export.external.interfaces;

public class SslError {

    private final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }
}
