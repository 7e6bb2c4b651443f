/*
 * Hosts KeyPersonFragment in fr_container with the title bar hidden. It forwards the Back key to
 * that fragment first, so the fragment's web content gets a chance to handle it.
 */
package com.belvalin.hs.g.fdm.doctor.module.keyperson;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;

public class KeyPersonActivity extends BaseActivity {

    private KeyPersonFragment keyPersonFragment;

    @Override
    protected void initWithState(Bundle state) {
        // Each call builds a new fragment, and replace swaps out any fragment already in the
        // container, so the field always refers to the one being shown.
        keyPersonFragment = new KeyPersonFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fr_container, keyPersonFragment);
        // Unlike commit, this does not throw if state was already saved, but the replacement can
        // be lost if the activity is later restored from that state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        boolean result = false;

        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            if (keyPersonFragment != null) {
                // When goBack returns true the key is consumed here; when it returns false, or no
                // fragment exists yet, the event goes on to the default handling below.
                result = keyPersonFragment.goBack();
            }
        }

        return result ? result : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_key_person);
        // titleBar belongs to the base activity and is hidden because this layout supplies its own
        // screen content.
        titleBar.setVisibility(View.GONE);
    }
}
