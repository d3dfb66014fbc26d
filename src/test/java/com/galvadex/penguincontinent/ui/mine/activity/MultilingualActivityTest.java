/*
 * Drives the language switch end to end under Robolectric. From the main screen, settings and then
 * the language list are each built from the intent the previous screen started; a row is tapped,
 * and the stored choice and the restarted MainActivity are checked. choose() takes the current
 * MainActivity and returns the new one, so the test can chain a switch to English and a switch
 * back. SPUtils holds the state checked between steps, and a last test reads a language list from
 * JSON into its model.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import static com.galvadex.penguincontinent.TestServer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.galvadex.penguincontinent.MainActivity;
import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.TestServer;
import com.galvadex.penguincontinent.modle.LangModel;
import com.galvadex.penguincontinent.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Choosing a language: stored, applied, and MainActivity opened again in it. */
@RunWith(RobolectricTestRunner.class)
public class MultilingualActivityTest {

    /**
     * Reads the label of one tab: each tab bar child is a group whose second child is its title
     * text, so tab 3 reads "我的" in Chinese and "Me" in English.
     */
    private static String tabTitle(MainActivity main, int tab) {
        ViewGroup item = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(tab);
        return ((TextView) item.getChildAt(1)).getText().toString();
    }

    /**
     * From the main screen through settings to the language list (its title in the current language); chooses
     * the row and returns the MainActivity opened then.
     */
    private static MainActivity choose(MainActivity main, String title, String current, int row, String name) {
        main.startActivity(new Intent(main, SettingActivity.class));
        // The shadow only records that settings was started, so the screen is built from that
        // recorded intent to run it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        tap(settings.findViewById(R.id.ll_lang));
        MultilingualActivity languages = Robolectric.buildActivity(MultilingualActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals(title, ((TextView) languages.findViewById(R.id.head_title)).getText().toString());
        RecyclerView list = languages.findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_lang);
            // A row counts as ticked when its choice image holds a bitmap; only the row whose
            // label equals current may be ticked.
            boolean ticked = ((ImageView) list.getChildAt(i).findViewById(R.id.iv_choice)).getDrawable() instanceof BitmapDrawable;
            assertEquals(label.getText() + " ticked", label.getText().equals(current), ticked);
        }

        // Tapping a row must store its name, finish all three screens and start a fresh
        // MainActivity, which is built and returned.
        tap(list.getChildAt(row));
        assertEquals(name, SPUtils.getInstance().getString("lang-name"));
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertTrue(languages.isFinishing());
        Intent next = shadowOf(languages).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void switchingToEnglishAndBackRestartsTheTabsInTheChosenLanguage() {
        TestServer.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("我的", tabTitle(main, 3));

        // The first pass starts in Chinese, so the list title is in Chinese and row 1 is English;
        // the second pass expects an English title and picks row 0 for Chinese.
        main = choose(main, "多语言", "简体中文", 1, "English");
        // Besides the display name, the language code is stored under its own key.
        assertEquals("en", SPUtils.getInstance().getString("lang"));
        assertEquals("Me", tabTitle(main, 3));
        assertEquals("Penguin", tabTitle(main, 0));

        main = choose(main, "Language", "English", 0, "简体中文");
        assertEquals("zh", SPUtils.getInstance().getString("lang"));
        assertEquals("我的", tabTitle(main, 3));
    }

    @Test
    public void aJsonListOfLanguagesReadsIntoTheirModel() {
        List<LangModel> languages = JsonUtil.fromJsonList("[{\"name\":\"English\",\"value\":\"en\"}]", LangModel.class);
        assertEquals("en", languages.get(0).getValue());
    }
}
