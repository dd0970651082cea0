/*
 * Starts the BG polling service when a received broadcast's action equals AUTOSTART_ACTION and
 * ignores other actions; a BG that is already running is not created again.
 */
package com.no.trace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Broadcst extends BroadcastReceiver
{
    private final String AUTOSTART_ACTION = "com.notrace.CUSTOM_INTENT";

    @Override
    public void onReceive(Context ctx, Intent intent)
    {
        if(intent.getAction().equals(AUTOSTART_ACTION))
        {
          System.out.println("Autostartnotify starting");
          Intent pushIntent = new Intent(ctx, BG.class);
          ctx.startService(pushIntent);
        }
    }
}
