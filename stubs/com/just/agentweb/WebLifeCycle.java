// Stand-in for the AgentWeb library (com.just.agentweb; not served by the registry): the page's
// lifecycle calls UploadActivity forwards, passed on to the WebView.
package com.just.agentweb;

public class WebLifeCycle {
    private final AgentWeb agentWeb;

    WebLifeCycle(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /**
     * Only the WebView's own resume and pause run here; AgentWeb's default lifecycle also resumes
     * and pauses the WebView's timers.
     */
    public void onResume() {
        agentWeb.getWebView().onResume();
    }

    public void onPause() {
        agentWeb.getWebView().onPause();
    }

    public void onDestroy() {
        agentWeb.destroy();
    }
}
