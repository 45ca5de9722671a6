/*
 * Declares two no-argument hooks, onStart and onStop, named after activity lifecycle stages.
 */
package com.brabevio.camera;

public interface IActivityLifeCycle {

    void onStop();

    void onStart();
}
