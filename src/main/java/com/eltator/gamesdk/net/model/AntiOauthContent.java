package com.eltator.gamesdk.net.model;

/**
 * The content of the server's authentication prompt.
 */
public class AntiOauthContent {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
