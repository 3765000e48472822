/*
 * One unit of vote handling, queued and run by PlayerVoteListener.
 */
package online.evsavel.litevote.listeners;

interface VoteTask {

    void execute();
}
