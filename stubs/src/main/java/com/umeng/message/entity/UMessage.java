// Stand-in for Umeng push's message (com.umeng.message.entity.UMessage): the fields the app reads.
// The push stand-in never delivers a message.
package com.umeng.message.entity;

public class UMessage {

    public String custom;
    public String title;
    public String text;
    public String ticker;
    public String url;
    public int builder_id;
}
