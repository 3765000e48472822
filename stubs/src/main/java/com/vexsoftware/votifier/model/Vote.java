package com.vexsoftware.votifier.model;

/**
 * Stand-in for Votifier's vote: the vote site's service name and the voter's username.
 */
public class Vote {

    private final String serviceName;
    private final String username;

    public Vote(final String serviceName, final String username) {
        this.serviceName = serviceName;
        this.username = username;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public String getUsername() {
        return this.username;
    }
}
