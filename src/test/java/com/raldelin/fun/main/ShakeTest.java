/*
 * Tests the shake-for-coins screen against a shake config set in BackendStub: start time, end
 * time, coin amount and a count of daily chances. open adds an accelerometer and a media info
 * provider before the activity is set up. shake feeds three accelerometer readings to the
 * registered listeners, and dialogCoins reads the coin text of the last RewardCoinDialog shown.
 * One test shakes inside an all-day window until the chances are spent and checks the balance
 * stops growing. The other sets a window one to two hours ahead, expects a "Start at: " tip and
 * checks that a shake wins nothing.
 */
package com.raldelin.fun.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.raldelin.backend.BackendStub;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.dialog.RewardCoinDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

public class ShakeTest extends AppTestCase {

    @Test
    public void shakingInTheWindowWinsCoinsUntilTheDailyChancesAreUsed() throws Exception {
        long uid = signIn("ann");
        // An all-day window, "10" coins for a win, and 2 daily chances.
        BackendStub.setShakeConfig("00:00:00", "23:59:59", "10", 2);
        ShakeActivity shake = open();
        SensorManager sensors = (SensorManager) shake.getSystemService(Context.SENSOR_SERVICE);
        TextView tip = shake.findViewById(R.id.act_shake_countdown_tip_tv);
        // The countdown tip reads "Game Ends In" only once the config has loaded and the time is
        // inside the window, so shaking starts after that.
        waitFor(() -> "Game Ends In".equals(tip.getText().toString()));

        shake(sensors);
        waitForTimed(() -> "+10".equals(dialogCoins()));
        // The first win is credited to the backend balance as well as shown in the dialog.
        assertEquals(10, BackendStub.coins(uid));
        // Two seconds later the bonus for the day's last chance: no ad fills, so 5 coins at once.
        waitForTimed(() -> "+5".equals(dialogCoins()) && BackendStub.coins(uid) == 15);
        // Once the bonus has been paid, the tip switches to the no-chances message.
        assertEquals("Sorry, you have used all your chances today, please come back tomorrow.", tip.getText().toString());

        // A shake after the chances are spent. The looper runs a second and the thread sleeps 300
        // ms, so any request it set off has time to land, yet the balance must stay at 15.
        shake(sensors);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        assertEquals(15, BackendStub.coins(uid));
    }

    @Test
    public void outsideTheWindowTheStartTimeShowsAndShakesWinNothing() throws Exception {
        long uid = signIn("ann");
        // Start and end are one and two hours from now, formatted as HH:mm:ss in GMT, so the
        // current time falls outside the window.
        SimpleDateFormat utc = new SimpleDateFormat("HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("GMT"));
        long now = System.currentTimeMillis();
        BackendStub.setShakeConfig(utc.format(new Date(now + 3600000)), utc.format(new Date(now + 7200000)), "10", 2);
        ShakeActivity shake = open();
        TextView tip = shake.findViewById(R.id.act_shake_countdown_tip_tv);
        waitFor(() -> tip.getText().toString().startsWith("Start at: "));

        shake((SensorManager) shake.getSystemService(Context.SENSOR_SERVICE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        // Nothing is credited, so the balance is still 0.
        assertEquals(0, BackendStub.coins(uid));
    }

    /** ShakeActivity on a phone with an accelerometer. */
    private static ShakeActivity open() {
        // The shake sound: any file plays as a short clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The accelerometer is added to the shadow SensorManager before setup() runs the
        // lifecycle, so it already exists when the activity looks for it.
        ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class, new Intent());
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return controller.setup().get();
    }

    /** A still phone, then a strong jolt (the screen ends the shake half a second after the last). */
    private static void shake(SensorManager sensors) throws InterruptedException {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Readings of 0, 200 and 0 on every axis, 60 ms apart: rest, a strong jolt, then rest
        // again.
        for (float v : new float[]{0f, 200f, 0f}) {
            // A real sleep is used because the event timestamps come from System.nanoTime, which
            // only moves with wall time.
            Thread.sleep(60);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setTimestamp(System.nanoTime()).setValues(new float[]{v, v, v}).build());
        }
    }

    /** The text of the last coin dialog shown (the loader may open over it when the server answers within a frame). */
    private static String dialogCoins() {
        String coins = null;
        // Each RewardCoinDialog found overwrites the previous text, so the last one in the shown
        // list wins. The method returns null if no coin dialog was shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RewardCoinDialog) {
                coins = ((TextView) dialog.findViewById(R.id.tv_coin)).getText().toString();
            }
        }
        return coins;
    }
}
