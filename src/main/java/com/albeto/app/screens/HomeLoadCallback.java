/*
 * Listens to the guide sequence on the home screen. Cancelling or stepping through it does
 * nothing; finishing it marks the guide as done and notifies the home screen.
 */
package com.albeto.app.screens;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

class HomeLoadCallback implements TapTargetSequence.Listener {

    final Home_C3 home;

    HomeLoadCallback(Home_C3 home) {
        this.home = home;
    }


    @Override
    public void onSequenceCanceled(TapTarget lastTarget) {
    }


    @Override
    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
    }

    @Override
    public void onSequenceFinish() {
        // The flag is set before the call, so onGuideFinished already sees the guide as finished.
        home.guideFinished = true;
        home.onGuideFinished();
    }


}
