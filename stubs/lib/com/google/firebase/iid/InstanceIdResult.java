// Stand-in for com.google.firebase.iid.InstanceIdResult (not served in a support-library version):
// what FirebaseInstanceId.getInstanceId() completes with.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
