/*
 * Drives the login screen under Robolectric against a stub server that is started fresh before
 * each test. A phone number is entered and the next button asks the server to send a code. The
 * test reads that code back from the server, enters it, and treats the screen finishing as
 * success. The static login helper repeats this happy path for other tests. The test here also
 * checks that a short number is rejected, that a valid number is shown with spaces, and that a
 * wrong code leaves no customer stored.
 */
package com.dalribex.template.ui.activity;

import static com.dalribex.template.ui.activity.Ui.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.TestServer;
import com.dalribex.template.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;

    @Before
    public void startServer() {
        server = TestServer.start();
    }

    /** Logs the phone in through the login screen (phone, then the SMS code); returns the finished screen. */
    static LoginActivity login(StubServer server, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_next).performClick();
        // The code comes back from the stub server, not the screen, so the helper must wait until
        // the server has recorded one for this phone; reading it while the request is in flight
        // would give null.
        until(() -> server.lastCode(phone) != null);
        // The code field only becomes usable once the code row is shown, which happens after the
        // send reply, separately from the server recording the code.
        until(() -> login.findViewById(R.id.ll_login_code).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.lastCode(phone));
        login.findViewById(R.id.tv_login).performClick();
        until(login::isFinishing);
        return login;
    }

    @Test
    public void phoneAndSmsCodeLogTheCustomerIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        TextView error = login.findViewById(R.id.tv_error);

        phone.setText("1380013800");
        login.findViewById(R.id.btn_next).performClick();
        // Ten digits fail the local check before any request is made, so the error text and its
        // visibility can be asserted at once, without waiting.
        assertEquals(login.getString(R.string.login_phone_error), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());

        phone.setText("13800138000");
        assertEquals("138 0013 8000", phone.getText().toString());
        login.findViewById(R.id.btn_next).performClick();
        until(() -> login.findViewById(R.id.ll_login_code).getVisibility() == View.VISIBLE);
        String code = server.lastCode("13800138000");

        ((EditText) login.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_login).performClick();
        until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // "-1" is the stored id while nobody is logged in, so this shows the rejected code logged
        // nobody in.
        assertEquals("-1", AppPrefs.getCustomerId());

        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        login.findViewById(R.id.tv_login).performClick();
        // Finishing is the only sign of a successful login here; the prefs are read only after it,
        // once the reply has been stored.
        until(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("1", AppPrefs.getCustomerId()); // the seed customer with this phone
        assertEquals("13800138000", AppPrefs.getMobile());
    }
}
