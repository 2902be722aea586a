// Stand-in for the AgentWeb library (com.just.agentweb; not served by the registry): the client
// callers subclass; the plain WebView client's callbacks as they are.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
