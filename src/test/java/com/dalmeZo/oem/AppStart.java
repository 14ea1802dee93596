package com.dalmeZo.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.page.SplashActivity;
import com.dalmeZo.oem.page.house.HouseChooseActivity;
import com.dalmeZo.oem.page.launch.LaunchActivity;
import com.dalmeZo.oem.page.logins.PhoneLoginAct;
import com.dalmeZo.oem.page.main.MainActivity;
import com.jalnelix.sdk.JalneLixPhoneService;
import com.jalnelix.sdk.RegisterState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * The start command: the launcher activity with the app's application, run inside Robolectric against the
 * stand-ins, as a new user goes: Splash, Launch, log in with the demo account, house choice (which starts the
 * phone service: it registers with the SIP stand-in), the main screen's three tabs. Each screen is printed as its texts and saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void startReachesTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.show(splash, "splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        LaunchActivity launch = Screens.next(splash, LaunchActivity.class);
        Screens.show(launch, "launch");
        launch.findViewById(R.id.tv_login).performClick();

        PhoneLoginAct login = Screens.next(launch, PhoneLoginAct.class);
        ((EditText) login.findViewById(R.id.edit_mobile_number)).setText("13800138000");
        ((EditText) login.findViewById(R.id.edit_verification_code)).setText("demo1234");
        Screens.show(login, "login");
        login.findViewById(R.id.tv_next_step).performClick();

        HouseChooseActivity houses = Screens.next(login, HouseChooseActivity.class);
        RecyclerView list = houses.findViewById(R.id.recycler_view_house);
        Screens.waitFor("the house list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        Screens.show(houses, "house-choice");
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();

        // Robolectric records the phone service that house choice starts; start it as Android would.
        Intent phone = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(JalneLixPhoneService.class.getName(), phone.getComponent().getClassName());
        ServiceController<JalneLixPhoneService> service =
                Robolectric.buildService(JalneLixPhoneService.class, phone).create().startCommand(0, 1);
        Screens.waitFor("SIP registration", () -> {
            JalneLixPhoneService.instance().RunEventLoop();
            return JalneLixPhoneService.instance().getRegisterState() == RegisterState.success;
        });
        System.out.println("== phone service: SIP " + JalneLixPhoneService.instance().getRegisterState() + " ==");

        MainActivity main = Screens.next(houses, MainActivity.class);
        assertTrue(String.join("|", Screens.show(main, "main-home")).contains("East gate"));
        main.findViewById(R.id.button_community).performClick();
        Screens.show(main, "main-community");
        main.findViewById(R.id.button_mine).performClick();
        assertTrue(String.join("|", Screens.show(main, "main-mine")).contains("13800138000"));
        service.destroy(); // the phone service stops with the process
        LoginManager.logout(); // no user left for the next test in this JVM
    }
}
