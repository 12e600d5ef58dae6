// Plain stand-in for the Hyphenate chat service: one user logged in at a time (any non-empty name
// and password; there is no chat server to check them), with that user's conversations in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_ALREADY_LOGIN = 200;

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;
    private boolean debugMode;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Calls back at once, on the caller's thread; the real login runs asynchronously.
     */
    public synchronized void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            callback.onError(INVALID_USER_NAME, "invalid user name");
        } else if (password == null || password.isEmpty()) {
            callback.onError(INVALID_PASSWORD, "invalid password");
        } else if (currentUser != null) {
            callback.onError(USER_ALREADY_LOGIN, "User is already login");
        } else {
            currentUser = username;
            callback.onSuccess();
        }
    }

    public synchronized void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.clear();
        callback.onSuccess();
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    /**
     * Memory only, so false after a restart; the real client remembers the login.
     */
    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
