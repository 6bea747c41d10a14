// Stand-in: React Native's ReadableArray (the React Native runtime cannot run here), a prop's array value.
package com.facebook.react.bridge

/**
 * Empty here; React Native's gives the size and the typed elements.
 */
interface ReadableArray
