/*
 * Robolectric tests of the QR-code card screen and of the screen that explains why to share it,
 * run against the ServerTest backend. Each test logs in and builds the activity. Views are clicked
 * through tap(), which clicks and then drains the main looper so queued work runs. Share results
 * are read back from ShadowLog entries under tag aaa whose message starts with (OnekeyShare).
 */
package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class MyQRCodeActivityTest extends ServerTest {

    /**
     * A bare click can leave handler posts queued. Idling the main looper runs them before the
     * caller asserts, so the log line the tap leads to is already there.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks every log item under tag aaa in order and keeps the last one that starts with
     * (OnekeyShare), so an earlier share in the same test is superseded. It returns null when
     * nothing matched, and the startsWith checks below would then throw NullPointerException.
     */
    private static String lastShare() {
        ShadowLog.LogItem last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("aaa")) {
            last = item.msg.startsWith("(OnekeyShare)") ? item : last;
        }
        return last == null ? null : last.msg;
    }

    @Test
    public void showsGradeAndQrCodeAndSharesToWechatAndMoments() throws Exception {
        login(3);
        MyQRCodeActivity activity = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
        assertEquals("王大伟", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(R.drawable.erweima_sliver_bg,
                shadowOf(activity.findViewById(R.id.rl_grade).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.sliver,
                shadowOf(((ImageView) activity.findViewById(R.id.iv_grade)).getDrawable()).getCreatedFromResId());
        ImageView code = (ImageView) activity.findViewById(R.id.iv_code);
        // The QR image is set some time after setup, so the test polls until a drawable is present
        // before it taps any share button.
        waitUntil(() -> code.getDrawable() != null);

        tap(activity.findViewById(R.id.iv_wechat));
        // The id=3 at the end of the shared link matches the account passed to login(3).
        assertEquals("(OnekeyShare) Wechat: 我的优点名片 优点U点，点点赚钱！ http://share.example/Udian/two-codeyin.html?id=3",
                lastShare());
        tap(activity.findViewById(R.id.iv_parent_circle));
        assertTrue(lastShare().startsWith("(OnekeyShare) WechatMoments: 优点U点，点点赚钱 "));
    }

    @Test
    public void shareButtonSharesAndWhyShareOpensTheExplanationWhichGoesBack() throws Exception {
        login(1);
        MyQRCodeActivity qr = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
        tap(qr.findViewById(R.id.btn_share));
        // This button logs null where the platform name would be, unlike the Wechat and
        // WechatMoments targets above.
        assertTrue(lastShare().startsWith("(OnekeyShare) null: "));
        tap(qr.findViewById(R.id.btn_why_share_ewm));
        assertEquals(WhyShareEwmActivity.class.getName(),
                shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
        // The started intent is not replayed. A fresh WhyShareEwmActivity is built directly to
        // check its title and that its back row finishes it.
        WhyShareEwmActivity why = Robolectric.buildActivity(WhyShareEwmActivity.class).setup().get();
        assertEquals("为什么要分享二维码？", ((TextView) why.findViewById(R.id.tv_title)).getText().toString());
        why.findViewById(R.id.rl_back).performClick();
        assertTrue(why.isFinishing());
    }
}
