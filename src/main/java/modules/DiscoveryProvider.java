package modules;

public interface DiscoveryProvider {
    Object get();
}
