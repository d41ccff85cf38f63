package com.teltevo.recomp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native game engine, which can't be had here: it records each call that the app
 * makes, in order, and starts nothing.
 */
public final class NativeBridge {
    public static final NativeBridge INSTANCE = new NativeBridge();

    public final List<String> calls = new ArrayList<>();

    public synchronized void nativeStart(String gamePath) {
        calls.add("start " + gamePath);
    }

    public synchronized void nativeKeyboardResult(boolean accepted, String text) {
        calls.add("keyboard " + accepted + " " + text);
    }

    public synchronized void nativeRunConsoleCommand(String command) {
        calls.add("console " + command);
    }
}
