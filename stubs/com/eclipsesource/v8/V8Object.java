// Stand-in for J2V8 (com.eclipsesource.j2v8, whose V8 runs only from Android's native library):
// the object a registered Java method is called on. Only the members the app calls.
package com.eclipsesource.v8;

/**
 * Holds no native handle and needs no release in this stub, unlike J2V8's V8Object.
 */
public class V8Object {
    V8Object() {
    }
}
