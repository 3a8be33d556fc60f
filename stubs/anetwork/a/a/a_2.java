// Stand-in for the ANet network SDK's response Cache (anetwork.channel.cache.Cache, obfuscated anetwork.a.a.a).
package anetwork.a.a;

public interface a_2 {
}
