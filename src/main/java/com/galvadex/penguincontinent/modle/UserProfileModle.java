/*
 * The holder has no setters; only JSON parsing sets its fields, by matching key names.
 */
package com.galvadex.penguincontinent.modle;

/**
 * Response of USER_PROFILE_URL: the signed-in user's profile.
 */
public class UserProfileModle {

    private ProfileBean profile;

    public ProfileBean getProfile() {
        return profile;
    }

    /**
     * is_verify: 0 not verified, 1 waiting for review, 2 verified, 3 refused (reason tells why).
     */
    public static class ProfileBean {
        private String phone;
        private String name;
        private String id_number;
        private String reason;
        /**
         * A missing key leaves this at Java's default of 0, which the scale above reads as not
         * verified.
         */
        private int is_verify;

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public String getId_number() {
            return id_number;
        }

        public String getReason() {
            return reason;
        }

        public int getIs_verify() {
            return is_verify;
        }
    }
}
