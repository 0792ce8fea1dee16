// Stand-in for the game platform SDK (sign-in, billing, analytics and customer service; not
// served here): a purchase asked of the platform.
package com.garrodor.sdk.core.entity;

public class PayInfo {
    private final String productId;
    private final String extra;

    private PayInfo(String productId, String extra) {
        this.productId = productId;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "PayInfo{productId=" + productId + ", extra=" + extra + "}";
    }

    public static class Builder {
        private String productId;
        private String extra;

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public PayInfo build() {
            return new PayInfo(productId, extra);
        }
    }
}
