/*
 * Robolectric tests of where the welcome screen leads, with and without a first start.
 */
package com.online.market;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.online.market.ui.AtyLogin;
import com.online.market.ui.AtyNav;
import com.online.market.ui.AtyWelCome;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideThatLeadsToLogin() {
        // On a first start the welcome screen opens the three-page guide, whose last page's 进入
        // leads to login.
        Activity nav = next(Robolectric.buildActivity(AtyWelCome.class).setup().get());
        assertTrue(nav instanceof AtyNav);
        ViewPager pager = nav.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        clickText(nav, "进入");
        assertTrue(next(nav) instanceof AtyLogin);
    }

    @Test
    public void laterStartWithoutLoginGoesToLogin() {
        assertTrue(startToLogin() instanceof AtyLogin);
    }
}
