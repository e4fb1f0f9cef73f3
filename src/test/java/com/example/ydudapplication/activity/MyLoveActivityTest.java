/*
 * Tests the favourites list in MyLoveActivity for user 1. At the start there is one favourite, and
 * its row opens CompanyCardActivity for ad 3 with the card details from the server. After ads 1
 * and 2 are collected the list has three rows, and the search button narrows it by keyword, down
 * to none when nothing matches. The last test leaves the company card before its reply arrives,
 * which must not crash.
 */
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

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyLoveActivityTest extends ServerTest {

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the adapter, then populateItems lays out the rows so that getChildAt returns
     * views.
     */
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
        // The shadow's performItemClick fires the item listener for position 0, as a tap on that
        // row would.
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(love).getNextStartedActivity();
        assertEquals(CompanyCardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("id"));
        CompanyCardActivity card = Robolectric.buildActivity(CompanyCardActivity.class, intent).setup().get();
        // The card fields are read from the decor view once the name has loaded.
        waitUntil(() -> "星光影城".equals(text(card.getWindow().getDecorView(), R.id.tv_adname)));
        assertEquals("022-55500003", text(card.getWindow().getDecorView(), R.id.tv_companycard_phone));
        assertEquals("天津市河西区友谊路8号", text(card.getWindow().getDecorView(), R.id.tv_address));
    }

    @Test
    public void searchShowsOnlyTheFavouritesFound() throws Exception {
        login(1);
        post("makeMoney/collect.action", "userId", "1", "advertisingId", "1");
        post("makeMoney/collect.action", "userId", "1", "advertisingId", "2");
        MyLoveActivity love = Robolectric.buildActivity(MyLoveActivity.class).setup().get();
        ListView list = loadedList(love);
        assertEquals(3, list.getCount());
        EditText search = (EditText) love.findViewById(R.id.et_search);
        search.setText("果蔬");
        click(love, R.id.iv_search);
        // The count drops to 1 only once the search reply is applied, so the rows are laid out
        // again before row 0 is read.
        waitUntil(() -> list.getCount() == 1);
        shadowOf(list).populateItems();
        assertEquals("绿源果蔬", text(list.getChildAt(0), R.id.tv_itemmylove_name));
        shadowOf(list).performItemClick(0);
        // Row 0 of the filtered list is ad 2, so the started intent's id is "2".
        assertEquals("2", shadowOf(love).getNextStartedActivity().getStringExtra("id"));
        search.setText("面包");
        click(love, R.id.iv_search);
        // A keyword that matches no favourite empties the list instead of leaving the previous
        // rows.
        waitUntil(() -> list.getCount() == 0);
    }

    @Test
    public void companyCardLeftBeforeItsAnswerDoesNotCrash() throws Exception {
        login(1);
        // Uses id "3", the card the favourite row opens in the first test.
        leaveBeforeTheAnswer(CompanyCardActivity.class, new Intent().putExtra("id", "3"));
    }
}
