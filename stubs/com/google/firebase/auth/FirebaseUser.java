// Stand-in for Firebase Authentication's FirebaseUser (sign-in service, not served by Maven
// Central): a user signed in by phone number.
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {

    private final String phoneNumber;
    private final String uid;

    /**
     * The uid is computed locally from the number, while Firebase has its server assign it.
     */
    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        // The same number always gets the same id.
        this.uid = UUID.nameUUIDFromBytes(("phone:" + phoneNumber).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").substring(0, 28);
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
