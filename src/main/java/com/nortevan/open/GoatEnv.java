package com.nortevan.open;

/**
 * The server environment; the lower-case name is the env string Domain reads.
 */
public enum GoatEnv {
    RELEASE, SANDBOX, PREPARE, FEATURE
}
