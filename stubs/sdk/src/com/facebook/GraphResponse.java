// Stand-in for the Facebook Android SDK (com.facebook): GraphResponse.
package com.facebook;

import org.json.JSONObject;

/**
 * A successful Graph answer holding the returned object.
 */
public class GraphResponse {

    private final JSONObject graphObject;

    GraphResponse(JSONObject graphObject) {
        this.graphObject = graphObject;
    }

    @Override
    public String toString() {
        return "{Response:  responseCode: 200, graphObject: " + graphObject + ", error: null}";
    }
}
