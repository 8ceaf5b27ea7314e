// Stand-in for the Fabric SDK's Kit (a remote service; not available here): the base of the kits handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
