/*
 * Tests the host-facing adapter: AdapterMain's Init, its channel values, and how it forwards
 * login-screen events to the current AdapterListener. It also checks which screens startLogin and
 * OpenPersonalCenter open and the hardware-info JSON. Further tests cover AdapterInitChannel's
 * four channel strings and ChannelDataManager's encryption round trip with its lookups for an
 * unknown channel. The last test checks where UnderLineTextView draws its underline. Launched
 * screens are read from app, the application given by SdkTestBase, through Robolectric's record of
 * started activities.
 */
package com.cytarel.jinshan.adatper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.SdkTestBase;
import com.jay.sdk.hm.constant.Config;
import com.jay.sdk.hm.ui.LoginActivity;
import com.jay.sdk.hm.view.UnderLineTextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostBridgeTest extends SdkTestBase {

    /**
     * Builds a dynamic proxy for every AdapterListener method without naming each one. Calls
     * declared on Object are answered with the name and not recorded.
     */
    private AdapterListener recorder(String name, List<String> heard) {
        return (AdapterListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AdapterListener.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return name;
                    }
                    // Example: loginSuccess("t1") on the recorder "before" adds
                    // "before.loginSuccess:t1"; a call without arguments, such as
                    // modifyPasswordSuccess(), adds "before.modifyPasswordSuccess".
                    heard.add(name + "." + method.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                });
    }

    @Test
    public void initReadsTheChannelAndForwardsTheSdkEventsToTheListener() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        AdapterMain main = AdapterMain.Instance();
        // The listener is set before Init, so the first expected entry also shows that Init keeps
        // it.
        main.setListener(recorder("before", heard));
        main.Init(game, "1");
        assertEquals("HM_public", main.GetChannelLoginName());
        assertEquals("1", main.GetChannelLoginNumber());
        // Init leaves baseUrl and WECHAT_APP_ID null but sets GAME_ID to "2" for channel "1".
        assertNull(Config.baseUrl);
        assertNull(Config.WECHAT_APP_ID);
        assertEquals("2", Config.GAME_ID);

        main.startLogin();
        assertEquals("login", shadowOf(app).getNextStartedActivity().getStringExtra("module"));
        // The test calls LoginActivity.mCallback directly in place of the login screen. Arguments
        // "dropped" mark events that the adapter must not pass on, and neither appears in the
        // expected list.
        LoginActivity.mCallback.loginSuccess("t1");
        LoginActivity.mCallback.loginFailed("dropped");
        // After the swap, events go to "after", showing that the adapter uses the listener current
        // at each event.
        main.setListener(recorder("after", heard));
        LoginActivity.mCallback.registerSuccess("r");
        LoginActivity.mCallback.quickRegisterSuccess("q");
        LoginActivity.mCallback.switchUserAccount("false");
        LoginActivity.mCallback.fastLoginSuccess("f");
        LoginActivity.mCallback.bindAccountSuccess("dropped");
        assertEquals(Arrays.asList("before.loginSuccess:t1", "after.registerSuccess:r", "after.quickRegisterSuccess:q",
                "after.switchUserAccount:false", "after.fastLoginSuccess:f"), heard);

        // The personal centre opens LoginActivity with module "info".
        main.OpenPersonalCenter();
        assertEquals("info", shadowOf(app).getNextStartedActivity().getStringExtra("module"));
    }

    @Test
    public void initChannelReadsTheFourChannelStrings() {
        AdapterInitChannel channel = AdapterInitChannel.Instance();
        channel.InitNumber(Robolectric.buildActivity(Activity.class).setup().get(), "1");
        assertEquals("HM_public", channel.GetChannelLoginName());
        assertEquals("1", channel.GetChannelLoginNumber());
        assertEquals("HM", channel.GetPackageIdentificationName());
        assertEquals("0", channel.GetPackageIdentificationNumber());
    }

    @Test
    public void hardwareInfoGivesTheMemoryRoundedUpToWholeGigabytes() throws Exception {
        long kiloBytes;
        // The first line of /proc/meminfo is the total memory in kB. Stripping every non-digit
        // turns "MemTotal: 8000000 kB" into 8000000.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            kiloBytes = Long.parseLong(reader.readLine().replaceAll("\\D", ""));
        }
        // Ceiling division by 1048576 kB: 8000000 gives 9048575 / 1048576 = 8, and exactly 8388608
        // also gives 8.
        long gigaBytes = (kiloBytes + 1024 * 1024 - 1) / (1024 * 1024);
        assertEquals("{\"platform\":\"android\",\"ram\":\"" + gigaBytes + "GB\"}", AdapterMain.Instance().GetHardwareSystemInfo());
    }

    @Test
    public void channelDataEncryptsAndDecryptsWithItsOwnKey() throws Exception {
        // The 16-character key works, while the 5-character one makes both encrypt and decrypt
        // return null. The Chinese text checks that non-ASCII characters survive the round trip.
        String key = "0123456789abcdef";
        String encrypted = ChannelDataManager.encrypt(key, "https://accounts.example/ 你好");
        assertEquals("https://accounts.example/ 你好", ChannelDataManager.decrypt(key, encrypted));
        assertNull(ChannelDataManager.encrypt("short", "text"));
        assertNull(ChannelDataManager.decrypt("short", encrypted));
        ChannelDataManager data = ChannelDataManager.getInstance();
        // An unknown channel "99" gives empty strings for all three lookups.
        assertEquals("", data.GetSecretAcccessKeyID("99", key));
        assertEquals("", data.GetSecretAcccessKey("99", key));
        assertEquals("", data.GetBaseUrl("99", key));
    }

    @Test
    public void underLineTextViewDrawsItsBarAcrossTheBottom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View screen = LayoutInflater.from(activity).inflate(R.layout.fragment_login_by_password, null);
        UnderLineTextView link = screen.findViewById(R.id.agreement);
        // One dp in pixels, rounded; the view adds this to whatever bottom padding it is given, so
        // 10 becomes 10 plus that height.
        int height = Math.round(activity.getResources().getDisplayMetrics().density);
        link.setPadding(0, 0, 0, 10);
        assertEquals(10 + height, link.getPaddingBottom());

        link.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        link.layout(0, 0, 200, 40);
        List<String> bars = new ArrayList<>();
        // The Canvas subclass records each drawRect's coordinates and colour before it draws for
        // real.
        link.draw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                bars.add(left + "," + top + "," + right + "," + bottom + "," + Integer.toHexString(paint.getColor()));
                super.drawRect(left, top, right, bottom, paint);
            }
        });
        // Both colours are ARGB ints turned into hex the same way, so the strings compare
        // directly.
        String color = Integer.toHexString(activity.getResources().getColor(R.color.link_blue));
        // The bar must span the full width along the bottom. At density 1 the expected entry is
        // 0.0,39.0,200.0,40.0 followed by the link_blue hex.
        assertTrue(bars.toString(), bars.contains("0.0," + (40.0f - height) + ",200.0,40.0," + color));
    }
}
