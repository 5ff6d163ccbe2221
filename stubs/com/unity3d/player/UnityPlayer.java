/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayer, which the engine hands to its
 * Android plug-ins and no registry serves. It holds the current activity and context the host sets,
 * and UnitySendMessage prints each call as one line and keeps the calls in order.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    public static Context currentContext;

    /** Every UnitySendMessage call, in order, as the line that was printed. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")";
        System.out.println(line);
        messages.add(line);
    }
}
