// Plain stand-in for the Hyphenate chat service: groups (the app has none; all are in memory).
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
