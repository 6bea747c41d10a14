/*
 * One deferred step whose call returns its result as an untyped Object.
 */
package app.assetpacks;

public interface PackOperation {
   Object call();
}
