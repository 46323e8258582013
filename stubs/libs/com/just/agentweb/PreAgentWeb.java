// Stand-in for AgentWeb (com.just.agentweb): a built AgentWeb that has not loaded a page yet (not the real library).
package com.just.agentweb;

public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null && url.length() > 0) agentWeb.loadUrl(url);
        return agentWeb;
    }
}
