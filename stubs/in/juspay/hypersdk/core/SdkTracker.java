// Stand-in for Juspay HyperSDK's SdkTracker (not served here): the type app/tasks pass on.
package in.juspay.hypersdk.core;

public class SdkTracker {
}
