// Stand-in for the AgentWeb library (com.just.agentweb; not served by the registry): access to the
// page's settings.
package com.just.agentweb;

import android.webkit.WebSettings;

public interface IAgentWebSettings<T extends WebSettings> {
    IAgentWebSettings toSetting(android.webkit.WebView webView);

    T getWebSettings();
}
