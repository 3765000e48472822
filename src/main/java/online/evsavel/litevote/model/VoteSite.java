/*
 * One vote site: a fixed service name plus url, delay and the reward set applied per vote.
 */
package online.evsavel.litevote.model;

import java.util.Set;

public class VoteSite {

    private final String serviceName;
    public String url;
    public int delay;
    public Set<Reward> reward;

    public VoteSite(final String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return this.serviceName;
    }
}
