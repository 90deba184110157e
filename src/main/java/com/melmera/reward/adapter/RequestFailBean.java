/*
 * Carries only the message text of a failed request, read through getMessage.
 */
package com.melmera.reward.adapter;

public class RequestFailBean {

    private String message;

    public String getMessage() {
        return message;
    }
}
