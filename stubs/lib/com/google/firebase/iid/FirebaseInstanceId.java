// Stand-in for com.google.firebase.iid.FirebaseInstanceId (not served in a support-library version):
// no Firebase service; the token is a random UUID made once on this install and kept in the app's
// preferences (FirebaseInitProvider hands over the app's Context at start).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Reads the kept token, or makes and keeps one on the first start. */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        INSTANCE.token = token;
    }

    /** An already completed task; its listeners still run on the main thread, after the caller returns. */
    public Task<InstanceIdResult> getInstanceId() {
        final String current = token;
        return Tasks.forResult(() -> current);
    }
}
