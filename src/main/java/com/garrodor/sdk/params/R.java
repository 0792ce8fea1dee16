package com.garrodor.sdk.params;

public final class R {
    private R() {}

    public static final class string {
        private string() {
        }

        public static final int facebook_app_id = 2131755312;

        public static final int facebook_client_token = 2131755313;

        public static final int fb_login_protocol_scheme = 2131755315;

        public static final int server_client_id = 2131755444;

        public static final int lrg_privacy_policy_url = 2131755413;

        public static final int lrg_service_clause_url = 2131755422;
    }
}
