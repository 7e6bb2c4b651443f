/*
 * A click listener bound to one list position that forwards each click to the owning wait
 * fragment's startVideoCall with that position.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.view.View;

class ItemPositionClickListener implements View.OnClickListener {
    final InhabitantInquiryWaitFragment owner;
    final int position;
    ItemPositionClickListener(InhabitantInquiryWaitFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.startVideoCall(position);
    }
}
