/*
 * Declares an empty marker interface that has no members at all.
 */
package com.briteria.briteria.extra;

public interface Marker {
}
