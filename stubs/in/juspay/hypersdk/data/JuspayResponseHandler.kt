// Stand-in for Juspay HyperSDK's handler of answers to its events (not served here); the app
// answers none.
package `in`.juspay.hypersdk.data

interface JuspayResponseHandler
