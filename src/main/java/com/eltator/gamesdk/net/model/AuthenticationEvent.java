package com.eltator.gamesdk.net.model;

/**
 * Posted on the EventBus when the server asks the player to authenticate.
 */
public class AuthenticationEvent {

    private final AntiOauthContent content;
    private String msg;

    public AuthenticationEvent(AntiOauthContent content) {
        this.content = content;
    }

    public AntiOauthContent getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
