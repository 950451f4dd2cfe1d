// Stand-in for Fabric Loader's ClientModInitializer: the `client` entrypoint, called by standin.Loader.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
