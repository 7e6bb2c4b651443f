package com.belvalin.hs.g.fdm.doctor.view.flowlayout;

/**
 * Implemented by a FlowTagLayout adapter whose tags are not all checkable.
 */
public interface TagSelectionRule {

    boolean isSelectable(int position);
}
