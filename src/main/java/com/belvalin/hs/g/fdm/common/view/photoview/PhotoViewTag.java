/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package com.belvalin.hs.g.fdm.common.view.photoview;

public interface PhotoViewTag {
}
