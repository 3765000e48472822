package com.vexsoftware.votifier.model;

import org.bukkit.event.Event;

/**
 * Stand-in for the event Votifier fires when a vote site reports a vote.
 */
public class VotifierEvent extends Event {

    private final Vote vote;

    public VotifierEvent(final Vote vote) {
        this.vote = vote;
    }

    public Vote getVote() {
        return this.vote;
    }
}
