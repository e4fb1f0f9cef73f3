package com.example.ydudapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.ServerTest;
import com.example.ydudapplication.bean.RedBagBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class MyLoveActivityTest extends ServerTest {

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView loadedList(MyLoveActivity love) throws Exception {
        ListView list = (ListView) love.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        return list;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void favouriteRowOpensTheCompanyCard() throws Exception {
        login(1);
        MyLoveActivity love = Robolectric.buildActivity(MyLoveActivity.class).setup().get();
        ListView list = loadedList(love);
        assertEquals(1, list.getCount());
        assertEquals("星光影城", text(list.getChildAt(0), R.id.tv_itemmylove_name));
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(love).getNextStartedActivity();
        assertEquals(CompanyCardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("id"));
        CompanyCardActivity card = Robolectric.buildActivity(CompanyCardActivity.class, intent).setup().get();
        waitUntil(() -> "星光影城".equals(text(card.getWindow().getDecorView(), R.id.tv_adname)));
        assertEquals("022-55500003", text(card.getWindow().getDecorView(), R.id.tv_companycard_phone));
        assertEquals("天津市河西区友谊路8号", text(card.getWindow().getDecorView(), R.id.tv_address));
    }

    @Test
    public void searchAsksTheServerButLeavesTheList() throws Exception {
        login(1);
        MyLoveActivity love = Robolectric.buildActivity(MyLoveActivity.class).setup().get();
        ListView list = loadedList(love);
        ((EditText) love.findViewById(R.id.et_search)).setText("果蔬");
        click(love, R.id.iv_search);
        waitUntil(() -> ShadowLog.getLogsForTag("aaa").stream()
                .anyMatch(item -> item.msg.startsWith("(MyLoveActivity.java:210)") && item.msg.endsWith("\"data\":[]}")));
        assertEquals(1, list.getCount());
        assertEquals("星光影城", text(list.getChildAt(0), R.id.tv_itemmylove_name));
    }

    @Test
    public void cancellingTheCollectRemovesTheFavourite() throws Exception {
        login(1);
        RedBagBean bean = new Gson().fromJson("{\"money\":1.2,\"img\":\"img/logo/3.png\",\"advertisingName\":\"星光影城\","
                + "\"isCollect\":\"1\",\"advertisingId\":3}", RedBagBean.class);
        RedbagMoneyActivity money = Robolectric.buildActivity(RedbagMoneyActivity.class,
                new Intent().putExtra("redbagBean", bean)).setup().get();
        click(money, R.id.ll_redbagmoney_like);
        waitUntil(() -> " 点击收藏".equals(text(money.getWindow().getDecorView(), R.id.tv_love)));
        assertEquals(0, post("newsstand/selectAll.action", "userId", "1").getJSONArray("data").length());
        assertEquals(0, loadedList(Robolectric.buildActivity(MyLoveActivity.class).setup().get()).getCount());
    }
}
