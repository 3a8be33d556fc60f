// Stand-in for the ANet (Alibaba network SDK) environment enum.
package anet.channel.entity;

public enum ENV {
    ONLINE, PREPARE, TEST
}
