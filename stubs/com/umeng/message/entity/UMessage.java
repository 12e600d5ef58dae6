// Plain stand-in for the Umeng push service: a pushed notification; extra holds its custom fields.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<>();
    public String activity;
    public String url;
}
