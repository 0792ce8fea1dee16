// Stand-in for the game platform SDK (sign-in, billing, analytics and customer service; not
// served here): the game's id and key given to LRSdk.init.
package com.garrodor.sdk.core.entity;

public class GameInfo {
    private final String id;
    private final String key;

    private GameInfo(String id, String key) {
        this.id = id;
        this.key = key;
    }

    @Override
    public String toString() {
        return "GameInfo{id=" + id + "}";
    }

    public static class Builder {
        private String id;
        private String key;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public GameInfo build() {
            return new GameInfo(id, key);
        }
    }
}
