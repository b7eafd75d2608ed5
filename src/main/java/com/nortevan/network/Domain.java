/*
 * Maps each backend area to a base URL for each of four environments. getURL picks one by
 * environment name and falls back to the release URL wherever an environment has no entry of its
 * own.
 */
package com.nortevan.network;

enum Domain {
    // Global app interface
    CONFIG("https://api.sdkvendor.example", "https://apisandbox.sdkvendor.example",
            "https://api-pre.sdkvendor.example", "https://api-feature.sdkvendor.example"),
    AUTH("https://api.sdkvendor.example", "https://apisandbox.sdkvendor.example",
            "https://api-pre.sdkvendor.example", "https://api-feature.sdkvendor.example"),
    USER("https://api.sdkvendor.example", "https://apisandbox.sdkvendor.example",
            "https://api-pre.sdkvendor.example", "https://api-feature.sdkvendor.example"),
    ORDER("https://api.sdkvendor.example", "https://apisandbox.sdkvendor.example",
            "https://api-pre.sdkvendor.example", "https://api-feature.sdkvendor.example"),
    LOG("https://sdklog.sdkvendor.example", "https://sdklog.sdkvendor.example",
            "https://api-pre.sdkvendor.example", "https://api-feature.sdkvendor.example"),
    REPORT("https://api.sdkvendor.example", "https://apisandbox.sdkvendor.example",
            "https://api-pre.sdkvendor.example", "https://api-feature.sdkvendor.example"),
    /**
     * The WebSocket area uses wss on port 9090. Its prepare and feature entries are empty, so
     * those environments resolve to the release URL.
     */
    REPORT_WS("wss://ws.sdkvendor.example:9090", "wss://wssandbox.sdkvendor.example:9090",
            "", ""),
    MSG("https://msgservice.sdkvendor.example", "https://msgsandbox.sdkvendor.example",
            "", ""),
    AD("https://api.sdkvendor.example", "https://apisandbox.sdkvendor.example",
            "", "");

    private String release;
    private String sandbox;
    private String prepare;
    private String feature;

    Domain(String release, String sandbox, String prepare, String feature) {
        this.release = release;
        this.sandbox = sandbox;
        this.prepare = prepare;
        this.feature = feature;
    }

    /**
     * Matching ignores case, so "Sandbox" selects the sandbox URL. An empty entry, as AD has for
     * feature, yields release instead. A null env fails in toLowerCase.
     */
    public String getURL(String env) {
        switch (env.toLowerCase()) {
            case "feature":
                return feature.equals("") ? release : feature;
            case "prepare":
                return prepare.equals("") ? release : prepare;
            case "sandbox":
                return sandbox.equals("") ? release : sandbox;
            case "release":
                return release;
        }
        // Reached for any other name, such as "test". Callers building services for an unknown
        // environment fail here.
        throw new IllegalArgumentException("Env is not support");
    }
}
