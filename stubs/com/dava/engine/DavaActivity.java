/*
 * Stand-in for the game engine's activity (com.dava.engine.DavaActivity), a plain activity that
 * only lets the project's code run: it keeps the current instance and forwards its lifecycle
 * events to the registered listeners. It creates none of the game's bridges; the game's native
 * side does that.
 */
package com.dava.engine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Each override calls the Activity method first and then each listener in the order it was
 * registered. Listeners belong to one activity object, so a listener registered on one instance
 * hears nothing from a later one. instance() is null until the first onCreate, then names the
 * activity created most recently.
 */
public class DavaActivity extends Activity {
    private static DavaActivity activity;

    private final List<ActivityListenerImpl> listeners = new ArrayList<>();

    /**
     * Listener with an empty version of each lifecycle event; subclasses override what they need.
     */
    public static class ActivityListenerImpl {
        public void onCreate(Bundle savedInstanceState) {}
        public void onStart() {}
        public void onRestart() {}
        public void onResume() {}
        public void onPause() {}
        public void onStop() {}
        public void onDestroy() {}
        public void onActivityResult(int requestCode, int resultCode, Intent data) {}
        public void onWindowFocusChanged(boolean hasFocus) {}
        public void onConfigurationChanged(Configuration newConfig) {}
        public void onNewIntent(Intent intent) {}
        public void onSaveInstanceState(Bundle outState) {}
        public void onBackPressed() {}
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    }

    public static DavaActivity instance() {
        return activity;
    }

    public void registerActivityListener(ActivityListenerImpl listener) {
        listeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        for (ActivityListenerImpl l : listeners) l.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityListenerImpl l : listeners) l.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (ActivityListenerImpl l : listeners) l.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityListenerImpl l : listeners) l.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityListenerImpl l : listeners) l.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityListenerImpl l : listeners) l.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityListenerImpl l : listeners) l.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityListenerImpl l : listeners) l.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        for (ActivityListenerImpl l : listeners) l.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ActivityListenerImpl l : listeners) l.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (ActivityListenerImpl l : listeners) l.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (ActivityListenerImpl l : listeners) l.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        for (ActivityListenerImpl l : listeners) l.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ActivityListenerImpl l : listeners) l.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
