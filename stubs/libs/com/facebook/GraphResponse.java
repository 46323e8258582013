// Stand-in for the Facebook SDK: a Graph API response, here always the error message of a request that had no service
// (not the real library).
package com.facebook;

public class GraphResponse {
    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{error=" + error + "}";
    }
}
