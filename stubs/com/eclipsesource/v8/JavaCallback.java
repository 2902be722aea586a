// Stand-in for J2V8 (com.eclipsesource.j2v8): a Java method callable from script that returns a
// value.
package com.eclipsesource.v8;

public interface JavaCallback {
    Object invoke(V8Object receiver, V8Array parameters);
}
