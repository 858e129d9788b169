// Stand-in for Fabric: the base of a kit handed to Fabric.with; a kit here does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
