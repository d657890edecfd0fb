// Stand-in for the ad SDK (no ad service).
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String mName;

    public FilterWord(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
