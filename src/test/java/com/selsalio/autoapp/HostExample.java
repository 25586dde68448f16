/*
 * Runs each JSModule once on a single activity and prints what happened instead of asserting. Each
 * run clears calls, starts the proxy, then waits up to 8 seconds for a started activity or a
 * listener call. After that it prints the calls, consumes and prints any started intent, and
 * prints the text of any showing alert.
 */
package com.selsalio.autoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host example: plays the host app under Robolectric against the stub back end and, for each
 * JSModule, calls AutoAppProxy.init and invoke, printing what the listener heard and what opened.
 * Run: mvn -B -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample extends FlowTestBase {

    @Test
    public void runEveryModule() throws Exception {
        // Installed once before the loop, so the order run can resolve the game's enter code.
        installGame("com.example.gameone", "gameone://login?ticket=T1001");
        String[][] runs = {{"MODULE_RISK", "focus_ready"}, {"MODULE_ORDER", "focus_ready"}, {"MODULE_GOODS", "yg_goods_zj"}};
        for (String[] run : runs) {
            // Clearing first keeps each run's printout to its own module.
            calls.clear();
            start(PluginConstants.JSModule.valueOf(run[0]), run[1]);
            long end = System.currentTimeMillis() + 8_000;
            // The 8-second deadline ends the wait well inside await's 40-second limit.
            // MODULE_ORDER never stops on listener calls alone; it waits for a started activity or
            // the deadline.
            await(() -> System.currentTimeMillis() > end || shadowOf(activity).peekNextStartedActivity() != null
                    || (!calls.isEmpty() && !run[0].equals("MODULE_ORDER")));
            System.out.println("== " + run[0] + " with login password " + run[1]);
            for (String[] call : calls) {
                System.out.println("listener: " + String.join(" | ", call));
            }
            // get, unlike peek, removes the intent, so the next run's peek does not see this run's
            // launch.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            if (opened != null) {
                // Explicit screens are named by their component class; VIEW launches show their
                // data URI instead.
                System.out.println("opened: " + (opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getDataString()));
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog from an earlier run can still be the latest, so only a showing one that has
            // alert_msg is printed.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.alert_msg) != null) {
                System.out.println("dialog: " + ((TextView) dialog.findViewById(R.id.alert_msg)).getText());
            }
        }
    }
}
