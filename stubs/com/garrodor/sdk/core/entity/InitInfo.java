// Stand-in for the game platform SDK (sign-in, billing, analytics and customer service; not
// served here): the data of init result 100,
// with the policy documents (privacy policy, user agreement) that the game should show.
package com.garrodor.sdk.core.entity;

import java.util.List;

public class InitInfo {
    public List<Policy> policies;

    public static class Policy {
        private final int type;
        private final String url;
        private final String version;

        public Policy(int type, String url, String version) {
            this.type = type;
            this.url = url;
            this.version = version;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }
    }
}
