// Stand-in for the game platform SDK (sign-in, billing, analytics and customer service; not
// served here): the player's role, reported to the platform.
package com.garrodor.sdk.core.entity;

public class RoleInfo {
    private final Builder b;

    private RoleInfo(Builder builder) {
        b = builder;
    }

    @Override
    public String toString() {
        return "RoleInfo{id=" + b.id + ", name=" + b.name + ", zoneId=" + b.zoneId + ", zoneName=" + b.zoneName
                + ", level=" + b.level + ", isCreateRole=" + b.isCreateRole + ", isRoleLogin=" + b.isRoleLogin + "}";
    }

    public static class Builder {
        private String id;
        private String name;
        private String zoneId;
        private String zoneName;
        private int level;
        private boolean isCreateRole;
        private boolean isRoleLogin;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setZoneId(String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Builder setZoneName(String zoneName) {
            this.zoneName = zoneName;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setIsCreateRole(boolean isCreateRole) {
            this.isCreateRole = isCreateRole;
            return this;
        }

        public Builder setIsRoleLogin(boolean isRoleLogin) {
            this.isRoleLogin = isRoleLogin;
            return this;
        }

        public RoleInfo build() {
            return new RoleInfo(this);
        }
    }
}
