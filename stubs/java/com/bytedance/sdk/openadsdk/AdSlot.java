// Stand-in for the ad SDK (no ad service).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    float expressWidth;
    float expressHeight;
    String rewardName;
    int rewardAmount;

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) { mSlot.codeId = codeId; return this; }
        /**
         * This stub drops the deep-link flag, ad count, image size, user id and orientation; the
         * SDK's slot keeps them.
         */
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setAdCount(int count) { return this; }
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            mSlot.expressWidth = widthDp;
            mSlot.expressHeight = heightDp;
            return this;
        }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setRewardName(String name) { mSlot.rewardName = name; return this; }
        public Builder setRewardAmount(int amount) { mSlot.rewardAmount = amount; return this; }
        public Builder setUserID(String userId) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public AdSlot build() { return mSlot; }
    }
}
