// Stand-in for the AgentWeb library (com.just.agentweb; not served by the registry): the settings
// hook callers subclass; toSetting takes the WebView's own settings, which the subclass then
// adjusts.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings> {
    private WebSettings webSettings;

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        // This stub only keeps the settings; AgentWeb's own version also applies defaults, such as
        // enabling JavaScript.
        webSettings = webView.getSettings();
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }
}
