/*
 * Stand-in for the AlertView library's com.bigkoo.alertview.OnItemClickListener (not served by any
 * registry here): told which item of an AlertView was chosen.
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /**
     * @param alertView the AlertView
     * @param position  the item's index among the destructive items then the other items; -1 for
     *                  the cancel item
     */
    void onItemClick(Object alertView, int position);
}
